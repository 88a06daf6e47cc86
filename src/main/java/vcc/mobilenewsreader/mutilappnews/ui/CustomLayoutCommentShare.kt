/*
 * Inflates the comment/share row into itself and turns its two clicks into listener calls. An
 * arrow click flips a local shown/hidden flag, turns the arrow to match and reports the new flag,
 * so the flag and the rotation always change together. A share click is passed straight through.
 * Neither click reaches anyone until setOnClickViewListener has been called.
 */
package vcc.mobilenewsreader.mutilappnews.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import vcc.mobilenewsreader.mutilappnews.databinding.LayoutCommentShareBinding

/**
 * The source line under a related article, with its arrow that shows or hides the article's
 * related news, and its share button.
 */
class CustomLayoutCommentShare @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val binding = LayoutCommentShareBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: OnClickViewListener? = null
    /**
     * Starts hidden, so the first click reports true and turns the arrow to 180 degrees; a second
     * click reports false and turns it back to 0.
     */
    private var isShowRelation = false

    interface OnClickViewListener {
        fun onClickRelation(isShow: Boolean)

        fun onClickShare()
    }

    init {
        binding.imgArrowRelation.setOnClickListener { clickRelation() }
        binding.imgShare.setOnClickListener { listener?.onClickShare() }
    }

    fun setSourceName(name: String) {
        binding.tvSourceName.text = name
    }

    /**
     * Only hides or shows the arrow; the shown flag and the rotation stay as they are.
     */
    fun changeArrow(visibility: Int) {
        binding.imgArrowRelation.visibility = visibility
    }

    fun setOnClickViewListener(listener: OnClickViewListener) {
        this.listener = listener
    }

    /** Shows the related news if hidden, hides them if shown. */
    fun clickRelation() {
        isShowRelation = !isShowRelation
        binding.imgArrowRelation.rotation = if (isShowRelation) 180f else 0f
        listener?.onClickRelation(isShowRelation)
    }
}
