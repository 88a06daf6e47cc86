package vcc.mobilenewsreader.mutilappnews.view.fragment.video.category

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.home.NewsListAdapter
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentNewsListBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.ui.EndlessRecyclerViewScrollListener
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.NewsListManager
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.NewsListPresenterImpl
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_video.FullVideoFragment

/**
 * The video tab (and the video screen opened from a feed or a link): all videos, a page at a
 * time. As a tab it loads when first chosen (firstClick); opened over the main screen it loads at
 * once. A tap opens the video.
 */
class VideoCategoryFragment : BaseFragment<FragmentNewsListBinding, NewsListManager.View, NewsListPresenterImpl>(FragmentNewsListBinding::inflate),
    NewsListManager.View, OnClickRecycleItem {
    companion object {
        private const val KEY_POSITION = "KEY_POSITION"

        fun newInstance(position: Int): VideoCategoryFragment {
            val fragment = VideoCategoryFragment()
            fragment.arguments = Bundle().apply { putInt(KEY_POSITION, position) }
            return fragment
        }
    }

    private var adapter: NewsListAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    private var isLoaded = false

    override fun initArguments() {}

    override fun initView() {
        val binding = binding ?: return
        binding.tvListTitle.text = getString(R.string.str_tab_video)
        binding.imgBack.visibility = if (arguments != null) View.VISIBLE else View.GONE
        binding.imgBack.setOnClickListener { navigationManager?.goBack() }
        adapter = NewsListAdapter(requireContext(), ArrayList(), this)
        binding.rclNews.adapter = adapter
        scrollListener = object : EndlessRecyclerViewScrollListener(binding.rclNews.layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: androidx.recyclerview.widget.RecyclerView?) {
                mvpPresenter?.getListVideo(null, page + 1)
            }
        }
        binding.rclNews.addOnScrollListener(scrollListener!!)
        binding.swipeList.setOnRefreshListener { mvpPresenter?.getListVideo(null, 1) }
        if (arguments != null) firstClick()
    }

    override fun createPresenter(): NewsListPresenterImpl = NewsListPresenterImpl(retrofitNew, this)

    /** The tab was chosen: the list loads the first time. */
    fun firstClick() {
        if (isLoaded) return
        isLoaded = true
        mvpPresenter?.getListVideo(null, 1)
    }

    fun returnPageId(): String? = "10030"

    /** The tab was tapped again: at the top it refreshes, elsewhere it scrolls to the top. */
    fun tapIconVideo() {
        val layoutManager = binding?.rclNews?.layoutManager as? LinearLayoutManager ?: return
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            binding?.swipeList?.isRefreshing = true
            mvpPresenter?.getListVideo(null, 1)
        } else {
            binding?.rclNews?.smoothScrollToPosition(0)
        }
    }

    override fun returnListNews(newRespone: NewRespone, page: Int) {
        binding?.swipeList?.isRefreshing = false
        adapter?.setData(newRespone.data.orEmpty(), page == 1)
        scrollListener?.changeStatus(true)
        binding?.tvNoData?.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun getListNewsFail(page: Int) {
        binding?.swipeList?.isRefreshing = false
        scrollListener?.changeStatus(true)
        if (page == 1) isLoaded = false
        binding?.tvNoData?.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onClickItem(data: Data, position: Int) {
        if (!ViewUtils.getInstance().canClick() || !checkNetwork()) return
        navigationManager?.openDialogFragment(
            FullVideoFragment.newInstance(data.id ?: "", 2, position, returnPageId() ?: ""),
            true, NavigationManager.LayoutType.ADD
        )
    }

    override fun showLoading() {
        binding?.progressList?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding?.progressList?.visibility = View.GONE
    }
}
