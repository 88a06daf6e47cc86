package vcc.mobilenewsreader.mutilappnews.view.fragment.video.zone

import android.os.Bundle
import android.view.View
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

/** The videos of one zone, a page at a time; a tap opens the video. */
class ListZoneVideoFragment : BaseFragment<FragmentNewsListBinding, NewsListManager.View, NewsListPresenterImpl>(FragmentNewsListBinding::inflate),
    NewsListManager.View, OnClickRecycleItem {
    companion object {
        private const val KEY_ZONE_ID = "KEY_ZONE_ID"
        private const val KEY_NAME = "KEY_NAME"

        fun newInstance(zoneId: String, name: String): ListZoneVideoFragment {
            val fragment = ListZoneVideoFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_ZONE_ID, zoneId)
                putString(KEY_NAME, name)
            }
            return fragment
        }
    }

    private var zoneId: String? = null
    private var adapter: NewsListAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    override fun initArguments() {
        zoneId = arguments?.getString(KEY_ZONE_ID)
    }

    override fun initView() {
        val binding = binding ?: return
        binding.tvListTitle.text = arguments?.getString(KEY_NAME)
        binding.imgBack.setOnClickListener { navigationManager?.goBack() }
        adapter = NewsListAdapter(requireContext(), ArrayList(), this)
        binding.rclNews.adapter = adapter
        scrollListener = object : EndlessRecyclerViewScrollListener(binding.rclNews.layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: androidx.recyclerview.widget.RecyclerView?) {
                mvpPresenter?.getListVideo(zoneId, page + 1)
            }
        }
        binding.rclNews.addOnScrollListener(scrollListener!!)
        binding.swipeList.setOnRefreshListener { mvpPresenter?.getListVideo(zoneId, 1) }
        mvpPresenter?.getListVideo(zoneId, 1)
    }

    override fun createPresenter(): NewsListPresenterImpl = NewsListPresenterImpl(retrofitNew, this)

    override fun returnListNews(newRespone: NewRespone, page: Int) {
        binding?.swipeList?.isRefreshing = false
        adapter?.setData(newRespone.data.orEmpty(), page == 1)
        scrollListener?.changeStatus(true)
        binding?.tvNoData?.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun getListNewsFail(page: Int) {
        binding?.swipeList?.isRefreshing = false
        scrollListener?.changeStatus(true)
        binding?.tvNoData?.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onClickItem(data: Data, position: Int) {
        if (!ViewUtils.getInstance().canClick() || !checkNetwork()) return
        navigationManager?.openDialogFragment(
            FullVideoFragment.newInstance(data.id ?: "", 0, position, "10032"),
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
