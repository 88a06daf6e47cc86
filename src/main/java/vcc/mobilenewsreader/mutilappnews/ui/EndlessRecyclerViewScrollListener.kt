/*
 * Watches downward scrolls of a list laid out by a LinearLayoutManager or GridLayoutManager. When
 * the last visible row comes within the threshold of the end, it calls onLoadMore with a page
 * number. A loading flag blocks further calls until changeStatus(true) clears it, and resetState
 * only rewinds the page counter, leaving that flag alone.
 */
package vcc.mobilenewsreader.mutilappnews.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled near its end. While a page is loading no
 * other is asked for; changeStatus(true) says the load ended, so the next one may be asked.
 * resetState() says page 1 was loaded again, so the next scroll asks for page 2.
 */
abstract class EndlessRecyclerViewScrollListener(private val layoutManager: RecyclerView.LayoutManager?) :
    RecyclerView.OnScrollListener() {
    /**
     * With 20 items, a last visible position of 16 triggers a load, since 16 + 5 = 21 > 20; at 15
     * it doesn't.
     */
    private val visibleThreshold = 5
    private var currentPage = 0
    private var loading = false

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?)

    fun changeStatus(loaded: Boolean) {
        // changeStatus(false) sets loading again, holding back the next call.
        loading = !loaded
    }

    fun resetState() {
        currentPage = 0
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val manager = layoutManager ?: return
        val lastVisibleItemPosition = when (manager) {
            is GridLayoutManager -> manager.findLastVisibleItemPosition()
            is LinearLayoutManager -> manager.findLastVisibleItemPosition()
            else -> return
        }
        val totalItemCount = manager.itemCount
        // dy > 0 means only scrolls toward the end ask for more; upward scrolls and calls with dy
        // 0 never do.
        if (!loading && dy > 0 && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            // currentPage starts at 0 and is raised before the call, so the first request, and the
            // first after resetState, is for page 1.
            currentPage++
            loading = true
            onLoadMore(currentPage, totalItemCount, view)
        }
    }
}
