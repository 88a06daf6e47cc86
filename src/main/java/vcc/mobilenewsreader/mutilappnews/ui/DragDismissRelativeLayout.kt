/*
 * Lets a vertical drag anywhere in the layout move the whole layout and report its progress.
 * onInterceptTouchEvent watches each gesture from its down event and takes it over only once the
 * finger has moved further than the touch slop, so taps and small movements still reach the
 * children. onTouchEvent then moves the view with the finger and reports the offset. It signals
 * once when the offset crosses a quarter of the height, and on release either reports dismissal or
 * animates back. None of this happens until setDragable(true).
 */
package vcc.mobilenewsreader.mutilappnews.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.RelativeLayout

/**
 * A full-screen layout that follows a vertical drag; let go past a quarter of its height it is
 * dismissed (onDismiss with the direction: 1 down, -1 up), otherwise it springs back.
 */
class DragDismissRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var dragable = false
    private var dragCallback: DragCallback? = null
    private var startY = 0f
    private var dragging = false
    private var readyDismiss = false

    interface DragCallback {
        fun onDrag(moveY: Int)

        fun onReadyDismiss()

        fun onDismiss(viewType: Int)

        fun onDragCanceled()
    }

    fun setDragable(dragable: Boolean) {
        this.dragable = dragable
    }

    fun setDragCallback(dragCallback: DragCallback) {
        this.dragCallback = dragCallback
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!dragable) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (Math.abs(event.rawY - startY) > touchSlop) dragging = true
        }
        // Stays false for the down event and small moves; once true, the rest of the gesture goes
        // to onTouchEvent.
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragable) return super.onTouchEvent(event)
        // Uses screen coordinates because translationY moves the view itself, so a view-relative y
        // would shift under the finger as the layout follows it.
        val moveY = (event.rawY - startY).toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                translationY = moveY.toFloat()
                dragCallback?.onDrag(moveY)
                // For a height of 2000 the limit is 500: a move of 600 sets past, and
                // onReadyDismiss fires only on the change from not past to past, not on every
                // move.
                val past = Math.abs(moveY) > height / 4
                if (past && !readyDismiss) dragCallback?.onReadyDismiss()
                readyDismiss = past
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (readyDismiss) {
                    // The sign of the last offset gives the direction; the layout stays where it
                    // was dragged, for the callback to deal with.
                    dragCallback?.onDismiss(if (moveY > 0) 1 else -1)
                } else {
                    animate().translationY(0f).start()
                    dragCallback?.onDragCanceled()
                }
                // Both flags are cleared so the next gesture starts undragged.
                dragging = false
                readyDismiss = false
            }
        }
        return true
    }
}
