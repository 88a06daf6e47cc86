/*
 * Holds the list screen shared by the paged news lists; a subclass supplies load(page) and calls
 * setUpList from its own setup. Requests go out through NewsListPresenterImpl, and every answer
 * comes back to returnListNews or getListNewsFail, which stop the pull-to-refresh spinner, call
 * changeStatus(true) on the scroll listener and update the "no data" line.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.adapter.home.NewsListAdapter
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentNewsListBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.ui.EndlessRecyclerViewScrollListener

/**
 * What the paged news lists (latest news, search, videos) share: the list, the next page on
 * scroll, pull-to-refresh, the "no data" line and the progress.
 */
abstract class NewsListFragment : BaseFragment<FragmentNewsListBinding, NewsListManager.View, NewsListPresenterImpl>(FragmentNewsListBinding::inflate),
    NewsListManager.View, OnClickRecycleItem {
    protected var adapter: NewsListAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    /** Asks the presenter for one page of this list. */
    protected abstract fun load(page: Int)

    /** The adapter, the next page on scroll, and [refresh] on a pull. */
    protected fun setUpList(binding: FragmentNewsListBinding, refresh: () -> Unit = { load(1) }) {
        adapter = NewsListAdapter(requireContext(), ArrayList(), this)
        binding.rclNews.adapter = adapter
        // The listener takes the RecyclerView's layout manager as it is at this moment, so one
        // must already be set; onLoadMore asks for the listener's page plus one.
        scrollListener = object : EndlessRecyclerViewScrollListener(binding.rclNews.layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                load(page + 1)
            }
        }
        binding.rclNews.addOnScrollListener(scrollListener!!)
        binding.swipeList.setOnRefreshListener { refresh() }
    }

    /** The tab was tapped again: at the top it refreshes, elsewhere it scrolls to the top. */
    protected fun refreshOrScrollToTop() {
        val layoutManager = binding?.rclNews?.layoutManager as? LinearLayoutManager ?: return
        // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible, which
        // counts as not at the top and scrolls instead.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            binding?.swipeList?.isRefreshing = true
            load(1)
        } else {
            binding?.rclNews?.smoothScrollToPosition(0)
        }
    }

    override fun createPresenter(): NewsListPresenterImpl = NewsListPresenterImpl(retrofitNew, this)

    override fun returnListNews(newRespone: NewRespone, page: Int) {
        binding?.swipeList?.isRefreshing = false
        // Page 1 passes true to setData and resets the scroll listener so its page count starts
        // again; later pages pass false.
        adapter?.setData(newRespone.data.orEmpty(), page == 1)
        if (page == 1) scrollListener?.resetState()
        scrollListener?.changeStatus(true)
        showNoData()
    }

    override fun getListNewsFail(page: Int) {
        binding?.swipeList?.isRefreshing = false
        // A failed page calls changeStatus(true) just as a loaded page does, and leaves the
        // adapter's rows as they were.
        scrollListener?.changeStatus(true)
        showNoData()
    }

    protected open fun showNoData() {
        // A null adapter's itemCount is null, not 0, so the line stays hidden until setUpList has
        // run.
        binding?.tvNoData?.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun showLoading() {
        binding?.progressList?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding?.progressList?.visibility = View.GONE
    }
}
