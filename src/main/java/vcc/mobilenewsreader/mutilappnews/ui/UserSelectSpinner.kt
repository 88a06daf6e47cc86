package vcc.mobilenewsreader.mutilappnews.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/** A spinner that tells a choice made by the user apart from one set in code. */
class UserSelectSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSpinner(context, attrs) {
    private var listener: OnSelectSpinnerListener? = null
    private var openedByUser = false

    interface OnSelectSpinnerListener {
        fun onItemSelectByUser(pos: Int)

        fun onOpenSelectMenu()
    }

    fun setOnSelectSpinnerListener(listener: OnSelectSpinnerListener) {
        this.listener = listener
    }

    override fun performClick(): Boolean {
        openedByUser = true
        listener?.onOpenSelectMenu()
        return super.performClick()
    }

    override fun setSelection(position: Int) {
        val byUser = openedByUser
        openedByUser = false
        super.setSelection(position)
        if (byUser) listener?.onItemSelectByUser(position)
    }
}
