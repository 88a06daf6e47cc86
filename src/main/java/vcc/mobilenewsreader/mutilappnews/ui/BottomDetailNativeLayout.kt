/*
 * Inflates the bar layout into itself and forwards five button taps to one listener. scaleHeight
 * and setDefaultSize move the bar through translationY, which shifts only its drawing, not the
 * space it takes in the layout.
 */
package vcc.mobilenewsreader.mutilappnews.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import vcc.mobilenewsreader.mutilappnews.databinding.LayoutBottomDetailNativeBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickBottomDetailNative

/**
 * The bottom bar of an article (close, related news with their count, copy link, open in the
 * browser, share) over the catfish ad slot. It slides away while the article scrolls down.
 */
class BottomDetailNativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Public so that other classes can reach the bar's views directly.
     */
    val viewFromOtherClass: LayoutBottomDetailNativeBinding =
        LayoutBottomDetailNativeBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: OnClickBottomDetailNative? = null
    /**
     * Holds the last state applied, so repeated calls with the same state start no new animation.
     */
    private var hidden = false

    interface OnChangeScrollState {
        fun onChangeScrollState(scrollState: Boolean)
    }

    init {
        orientation = VERTICAL
        // Taps before setEventListener do nothing, because listener is still null.
        viewFromOtherClass.btnClose.setOnClickListener { listener?.onClickClose() }
        viewFromOtherClass.btnReadmore.setOnClickListener { listener?.onClickReadmore() }
        viewFromOtherClass.btnCopy.setOnClickListener { listener?.onClickCopy() }
        viewFromOtherClass.btnOpenByIde.setOnClickListener { listener?.onClickOpenByIDE() }
        viewFromOtherClass.btnSend.setOnClickListener { listener?.onClickSend() }
    }

    fun setEventListener(listener: OnClickBottomDetailNative) {
        this.listener = listener
    }

    /** The count of related news beside "read more"; none shown for 0. */
    fun setNewsNumber(number: Int) {
        viewFromOtherClass.tvNewsNumber.text = number.toString()
        viewFromOtherClass.tvNewsNumber.visibility = if (number > 0) View.VISIBLE else View.GONE
    }

    /** The bar shown in full again. */
    fun setDefaultSize() {
        hidden = false
        // Cancels any running hide animation first; otherwise it would keep moving the bar after
        // the reset.
        viewFromOtherClass.layoutBottomBar.animate().cancel()
        viewFromOtherClass.layoutBottomBar.translationY = 0f
    }

    /** Hides the bar while scrollState is true (scrolling down), shows it otherwise; animated if asked. */
    fun scaleHeight(anim: Boolean, scrollState: Boolean, callback: OnChangeScrollState) {
        if (hidden != scrollState) {
            hidden = scrollState
            val bar = viewFromOtherClass.layoutBottomBar
            // Moving the bar by its own height puts it just below its place; for example, a bar
            // 120 px tall gets translationY 120. Before layout the height is 0, so the bar does
            // not move.
            val target = if (scrollState) bar.height.toFloat() else 0f
            if (anim) bar.animate().translationY(target).start() else bar.translationY = target
        }
        // The callback runs on every call, whether or not the state changed.
        callback.onChangeScrollState(scrollState)
    }
}
