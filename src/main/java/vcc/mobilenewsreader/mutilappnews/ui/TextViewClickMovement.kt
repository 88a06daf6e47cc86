/*
 * Routes every touch on a TextView through a GestureDetector and never lets LinkMovementMethod act
 * on it, so links are reported rather than followed. onTouchEvent stores the widget and text of
 * the latest touch. The detector's single-tap callback maps the tap to a URLSpan and hands the
 * listener the span's visible text, with a type worked out from its URL. A long press hands over
 * the widget's whole text.
 */
package vcc.mobilenewsreader.mutilappnews.ui

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Patterns
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView

/**
 * Link taps of an HTML text go to the listener (the link's text, with the kind of link) instead of
 * opening; a long press hands it the whole text.
 */
class TextViewClickMovement(private val listener: OnTextViewClickMovementListener, context: Context) :
    LinkMovementMethod() {
    private val gestureDetector: GestureDetector
    /**
     * Kept in fields because the gesture callbacks receive only the MotionEvent; they always hold
     * the widget and text of the latest touch.
     */
    private var widget: TextView? = null
    private var buffer: Spannable? = null

    enum class LinkType {
        WEB_URL, EMAIL_ADDRESS, PHONE, NONE
    }

    interface OnTextViewClickMovementListener {
        fun onLinkClicked(linkText: String?, linkType: LinkType?)

        fun onLongClick(text: String?)
    }

    init {
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down lets the detector go on to report the tap or long press of
            // the same gesture.
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onSingleTapUp(event: MotionEvent): Boolean {
                val link = linkAt(event) ?: return false
                val text = buffer ?: return false
                // Passes the span's visible text, not its URL; a tap off any link returns false
                // and reports nothing.
                listener.onLinkClicked(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString(), typeOf(link.url))
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                listener.onLongClick(widget?.text?.toString())
            }
        })
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        this.widget = widget
        this.buffer = buffer
        gestureDetector.onTouchEvent(event)
        // super is never called, so the link is never opened here, and returning false leaves the
        // event to the TextView.
        return false
    }

    private fun linkAt(event: MotionEvent): URLSpan? {
        val view = widget ?: return null
        val text = buffer ?: return null
        val layout = view.layout ?: return null
        // Turns view coordinates into text-layout coordinates by removing the padding and adding
        // the scroll.
        val x = event.x.toInt() - view.totalPaddingLeft + view.scrollX
        val y = event.y.toInt() - view.totalPaddingTop + view.scrollY
        // The offset is that of the nearest character on the line, so a tap in the blank space
        // after a line's end can still land on a link that ends the line.
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        return text.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
    }

    private fun typeOf(link: String): LinkType = when {
        // Order matters: mailto and email forms are settled before the web test, a link starting
        // with "/" counts as a web link, and "tel:123" comes out as PHONE.
        link.startsWith("mailto:") || Patterns.EMAIL_ADDRESS.matcher(link).matches() -> LinkType.EMAIL_ADDRESS
        link.startsWith("tel:") || Patterns.PHONE.matcher(link).matches() -> LinkType.PHONE
        Patterns.WEB_URL.matcher(link).matches() || link.startsWith("/") -> LinkType.WEB_URL
        else -> LinkType.NONE
    }
}
