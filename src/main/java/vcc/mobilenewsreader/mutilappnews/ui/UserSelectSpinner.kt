/*
 * Marks a selection as the user's when it comes right after the spinner was opened by a click.
 * performClick, which runs when the spinner is tapped, sets a one-shot flag and tells the listener
 * the menu opened. The next setSelection consumes the flag, exposes it through choosingByUser
 * while the selection is applied, and then calls onItemSelectByUser.
 */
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

    /** True while a choice of the user's is handed to the listener. */
    var choosingByUser = false
        private set

    override fun setSelection(position: Int) {
        // The flag is cleared at once, so only the first setSelection after an opening counts;
        // calls from code with no opening before them never reach the listener.
        choosingByUser = openedByUser
        openedByUser = false
        super.setSelection(position)
        if (choosingByUser) listener?.onItemSelectByUser(position)
        // Cleared afterwards, so choosingByUser reads true only during super.setSelection and the
        // listener call.
        choosingByUser = false
    }
}
