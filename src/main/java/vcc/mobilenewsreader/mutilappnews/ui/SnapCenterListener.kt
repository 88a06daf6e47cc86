/*
 * Finds the attached child whose vertical midpoint lies nearest the list's vertical midpoint and
 * reports its adapter position when the scroll state changes. A drag start calls onStartScroll;
 * coming to rest calls onScrolled, after first asking the list to scroll to that position if
 * smooth scroll is on. Other states, a missing callback, a list without a LinearLayoutManager or a
 * list without children report nothing.
 */
package vcc.mobilenewsreader.mutilappnews.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.interface_event.OnScrollRecyclerview

/**
 * Reports the item nearest the list's centre: onStartScroll when a drag begins, onScrolled when
 * the list comes to rest (and, with smooth scroll on, brings that item to the centre).
 */
class SnapCenterListener : RecyclerView.OnScrollListener() {
    private var smoothScroll = false
    private var onScrollRecyclerview: OnScrollRecyclerview? = null

    fun setSmoothScroll(smoothScroll: Boolean) {
        this.smoothScroll = smoothScroll
    }

    fun setOnScrollRecyclerview(onScrollRecyclerview: OnScrollRecyclerview) {
        this.onScrollRecyclerview = onScrollRecyclerview
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val position = centerPosition(recyclerView)
        // NO_POSITION also comes back when no child is attached, so an empty list is skipped.
        if (position == RecyclerView.NO_POSITION) return
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> onScrollRecyclerview?.onStartScroll(position)
            RecyclerView.SCROLL_STATE_IDLE -> {
                // If this scroll moves the list, it ends in another idle state, so the callback
                // can run again for the position found then.
                if (smoothScroll) recyclerView.smoothScrollToPosition(position)
                onScrollRecyclerview?.onScrolled(position)
            }
        }
    }

    private fun centerPosition(recyclerView: RecyclerView): Int {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return RecyclerView.NO_POSITION
        val center = recyclerView.height / 2
        var best = RecyclerView.NO_POSITION
        var bestDistance = Int.MAX_VALUE
        for (i in 0 until manager.childCount) {
            val child = manager.getChildAt(i) ?: continue
            // For a list 1000 px high the centre is 500; a child spanning 300 to 700 has midpoint
            // 500 and distance 0. The strict < keeps the first of two equally near children.
            val distance = Math.abs((child.top + child.bottom) / 2 - center)
            if (distance < bestDistance) {
                bestDistance = distance
                best = manager.getPosition(child)
            }
        }
        return best
    }
}
