package vcc.mobilenewsreader.mutilappnews.view.fragment.search

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.home.NewsListAdapter
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentNewsListBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.detailnews.OptParDetailNews
import vcc.mobilenewsreader.mutilappnews.ui.EndlessRecyclerViewScrollListener
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.NewsListManager
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.NewsListPresenterImpl

/**
 * Search (opened from the menu's search box): the articles whose title or summary hold the words,
 * a page at a time; a new search from its own box; says so when nothing matches.
 */
class SearchFragment : BaseFragment<FragmentNewsListBinding, NewsListManager.View, NewsListPresenterImpl>(FragmentNewsListBinding::inflate),
    NewsListManager.View, OnClickRecycleItem {
    companion object {
        private const val KEY_QUERY = "KEY_QUERY"

        fun newInstance(query: String): SearchFragment {
            val fragment = SearchFragment()
            fragment.arguments = Bundle().apply { putString(KEY_QUERY, query) }
            return fragment
        }
    }

    private var query = ""
    private var adapter: NewsListAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    override fun initArguments() {
        query = arguments?.getString(KEY_QUERY).orEmpty()
    }

    override fun initView() {
        val binding = binding ?: return
        binding.tvListTitle.text = getString(R.string.str_search)
        binding.imgBack.setOnClickListener { navigationManager?.goBack() }
        binding.edSearch.visibility = View.VISIBLE
        binding.edSearch.setText(query)
        binding.edSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            search(v.text.toString())
            true
        }
        adapter = NewsListAdapter(requireContext(), ArrayList(), this)
        binding.rclNews.adapter = adapter
        scrollListener = object : EndlessRecyclerViewScrollListener(binding.rclNews.layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: androidx.recyclerview.widget.RecyclerView?) {
                mvpPresenter?.search(query, page + 1)
            }
        }
        binding.rclNews.addOnScrollListener(scrollListener!!)
        binding.swipeList.setOnRefreshListener { search(query) }
        search(query)
    }

    private fun search(text: String) {
        query = text.trim()
        if (query.isEmpty()) {
            binding?.swipeList?.isRefreshing = false
            return
        }
        mvpPresenter?.search(query, 1)
    }

    override fun createPresenter(): NewsListPresenterImpl = NewsListPresenterImpl(retrofitNew, this)

    override fun returnListNews(newRespone: NewRespone, page: Int) {
        binding?.swipeList?.isRefreshing = false
        adapter?.setData(newRespone.data.orEmpty(), page == 1)
        scrollListener?.changeStatus(true)
        showNoData()
    }

    override fun getListNewsFail(page: Int) {
        binding?.swipeList?.isRefreshing = false
        scrollListener?.changeStatus(true)
        showNoData()
    }

    private fun showNoData() {
        binding?.tvNoData?.text = getString(R.string.str_search_no_result, query)
        binding?.tvNoData?.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onClickItem(data: Data, position: Int) {
        if (!ViewUtils.getInstance().canClick() || !checkNetwork()) return
        onClickNews(data, OptParDetailNews(AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_MAIN, "10023"), false)
    }

    override fun showLoading() {
        binding?.progressList?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding?.progressList?.visibility = View.GONE
    }
}
