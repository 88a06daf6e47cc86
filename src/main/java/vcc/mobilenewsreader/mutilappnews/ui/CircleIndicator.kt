/*
 * Draws one dot per page of the attached ViewPager, with the current page's dot white and the rest
 * grey, and centres the row across the view. Assigning viewPager moves the single page-change
 * listener from the old pager to the new one. Each page selection only invalidates the view, so
 * onDraw reads the page count and currentItem afresh every time.
 */
package vcc.mobilenewsreader.mutilappnews.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** The dots under an image pager: one per page, the current one filled. */
class CircleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val listener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            invalidate()
        }
    }

    var viewPager: ViewPager? = null
        set(value) {
            field?.removeOnPageChangeListener(listener)
            field = value
            value?.addOnPageChangeListener(listener)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pager = viewPager ?: return
        val count = pager.adapter?.count ?: 0
        // With no pager, no adapter or zero pages, nothing is drawn.
        if (count == 0) return
        val radius = height / 4f
        val step = radius * 3
        // Dots have radius height/4 and are 3 radii apart, centre to centre; for width 100, height
        // 8 and 3 pages, radius 2 and step 6 give x = (100 - 12) / 2 = 44, so the dots sit at 44,
        // 50 and 56.
        var x = (width - step * (count - 1)) / 2f
        for (i in 0 until count) {
            paint.color = if (i == pager.currentItem) Color.WHITE else Color.GRAY
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
