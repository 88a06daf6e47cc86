/*
 * Works out where a popup goes on the screen beside its anchor, measuring the popup's content
 * first to learn its size.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.changeBg

import android.view.View

/** Where a popup goes beside its anchor: under it when it fits on the screen, else above it. */
object PopupWindowUtil {
    /**
     * Returns [x, y, side, height, width] in screen coordinates: side 0 when the popup shows under
     * the anchor (the arrow on its top), 1 when above; x keeps the popup's right edge at the
     * anchor's right edge.
     */
    @JvmStatic
    fun calculatePopWindowPos(anchor: View?, contentView: View?): IntArray {
        val windowPos = IntArray(5)
        // Either view missing gives all zeros: position 0,0, side 0, with zero height and width.
        if (anchor == null || contentView == null) return windowPos
        val anchorLoc = IntArray(2)
        anchor.getLocationOnScreen(anchorLoc)
        val anchorHeight = anchor.height
        val screenHeight = anchor.context.resources.displayMetrics.heightPixels
        val screenWidth = anchor.context.resources.displayMetrics.widthPixels
        // UNSPECIFIED on both axes lets the content take the size it wants.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val windowHeight = contentView.measuredHeight
        val windowWidth = contentView.measuredWidth
        // On a 1920-pixel-high screen, an anchor at y 1500 that is 100 high leaves 320 pixels
        // below it. A 400-high popup does not fit, so it goes above, at y 1100.
        val isNeedShowUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight
        // Kept inside the screen, and coerceAtLeast(0) keeps the range valid when the popup is
        // wider than the screen, since coerceIn throws when the maximum is below the minimum. An
        // anchor at x 100 that is 50 wide, with a 300-wide popup, gives -150, which is clamped to
        // 0.
        windowPos[0] = (anchorLoc[0] + anchor.width - windowWidth).coerceIn(0, (screenWidth - windowWidth).coerceAtLeast(0))
        if (isNeedShowUp) {
            windowPos[1] = anchorLoc[1] - windowHeight
            windowPos[2] = 1
        } else {
            windowPos[1] = anchorLoc[1] + anchorHeight
            windowPos[2] = 0
        }
        windowPos[3] = windowHeight
        windowPos[4] = windowWidth
        return windowPos
    }
}
