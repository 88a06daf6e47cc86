/*
 * Helpers for list layouts, link text and the site's relative links. The layout managers are plain
 * LinearLayoutManagers in normal order. removeUnderlines swaps each URLSpan for a copy that draws
 * without an underline. The link helpers make a relative URL absolute through the domain string
 * resource.
 */
package vcc.mobilenewsreader.mutilappnews.utils

import android.content.Context
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R

/** Links of the app's own site, list layouts and text helpers. */
class MyUtil {
    fun getLayoutHorirontal(context: Context?): RecyclerView.LayoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    fun getLayoutVertical(context: Context?): RecyclerView.LayoutManager =
        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    companion object {
        private val instance = MyUtil()

        @JvmStatic
        fun getInstance(): MyUtil = instance

        // Delegates to CommonUtils.round unchanged.
        @JvmStatic
        fun round(value: Double, places: Int): Double = CommonUtils.round(value, places)

        /** Draws the text's links without their underline. */
        @JvmStatic
        fun removeUnderlines(text: Spannable) {
            // getSpans returns an array, so removing and adding spans inside the loop doesn't
            // change which spans are visited.
            for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                text.removeSpan(span)
                // The new span keeps the URL and the old range, so taps still resolve to the same
                // link; only the drawing changes.
                text.setSpan(object : URLSpan(span.url) {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Set after super.updateDrawState, which turns the underline on.
                        ds.isUnderlineText = false
                    }
                }, start, end, 0)
            }
        }

        /** The link to copy or share: a relative link of the site made absolute. */
        @JvmStatic
        fun getLink(context: Context?, url: String): String {
            // Absolute links and calls without a context come back unchanged; only a link starting
            // with "/" is made absolute, filled into the domain resource's format.
            if (context == null || !url.startsWith("/")) return url
            return context.getString(R.string.domain, url)
        }

        /** The link the in-app browser loads: a relative link of the site made absolute. */
        @JvmStatic
        fun getLinkMyWebView(context: Context?, url: String): String = getLink(context, url)
    }
}
