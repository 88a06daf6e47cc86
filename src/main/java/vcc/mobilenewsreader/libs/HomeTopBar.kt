/*
 * A top-bar view that inflates its layout into itself and forwards taps on the logo, the title and
 * the video icon to one listener given by setCallBack. Taps made before a listener is set are
 * dropped by the null-safe calls.
 */
package vcc.mobilenewsreader.libs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import vcc.mobilenewsreader.mutilappnews.databinding.LayoutHomeTopBarBinding

/**
 * The home top bar: the logo reloads the feed, the title area is the bar's own action, the
 * YouTube icon (shown by the brands that have a channel) opens the channel.
 */
class HomeTopBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val binding = LayoutHomeTopBarBinding.inflate(LayoutInflater.from(context), this, true)
    private var callBack: OnClickCustomTopBar? = null

    init {
        binding.imgTopBarLogo.setOnClickListener { callBack?.onClickReloadHome() }
        binding.tvTopBarTitle.setOnClickListener { callBack?.onClickTopBar() }
        binding.imgTopBarYoutube.setOnClickListener { callBack?.onClickToYoutube() }
        // The comparison is between two fixed strings, ignoring case. As written it is false, so
        // the icon starts out GONE.
        binding.imgTopBarYoutube.visibility = if ("Genk".equals("autopro", true)) View.VISIBLE else View.GONE
    }

    fun setCallBack(callBack: OnClickCustomTopBar) {
        this.callBack = callBack
    }

    /** Shows the bar (it may have been hidden while a popup covered the feed). */
    fun openTopBar() {
        // Only shows the bar. No code in this class hides it.
        visibility = View.VISIBLE
    }
}
