/*
 * Shows search results as a paged list by reusing NewsListFragment's list, and only says which
 * request to make and what to show when the list is empty. The query arrives in the arguments, is
 * trimmed, and is searched at once when the view is built. Pull-to-refresh repeats the same
 * search. A blank query sends no request at all.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.search

import android.os.Bundle
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.detailnews.OptParDetailNews
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.NewsListFragment
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils

/**
 * Search (opened from the menu's search box): the articles whose title or summary hold the words,
 * a page at a time; says so when nothing matches.
 */
class SearchFragment : NewsListFragment() {
    companion object {
        private const val KEY_QUERY = "KEY_QUERY"

        /**
         * The query travels in the arguments, so it survives the fragment being recreated.
         */
        fun newInstance(query: String): SearchFragment {
            val fragment = SearchFragment()
            fragment.arguments = Bundle().apply { putString(KEY_QUERY, query) }
            return fragment
        }
    }

    private var query = ""

    override fun initArguments() {
        // Missing arguments give an empty query, and then search sends nothing.
        query = arguments?.getString(KEY_QUERY).orEmpty()
    }

    override fun initView() {
        val binding = binding ?: return
        binding.tvListTitle.text = getString(R.string.str_search)
        binding.imgBack.setOnClickListener { navigationManager?.goBack() }
        // The lambda passed here repeats the current query from page 1.
        setUpList(binding) { search(query) }
        search(query)
    }

    private fun search(text: String) {
        // The trimmed text is stored back in query, so later pages and the no-result message use
        // it. For example, "  phone " is searched and shown as "phone".
        query = text.trim()
        if (query.isEmpty()) {
            // Without this, a refresh started on an empty query would keep spinning, because no
            // reply would ever stop it.
            binding?.swipeList?.isRefreshing = false
            return
        }
        load(1)
    }

    override fun load(page: Int) {
        // page is passed on as given, and only the query is added.
        mvpPresenter?.search(query, page)
    }

    override fun showNoData() {
        // The text is set before the parent shows the no-data state, so it names the query that
        // found nothing.
        binding?.tvNoData?.text = getString(R.string.str_search_no_result, query)
        super.showNoData()
    }

    override fun onClickItem(data: Data, position: Int) {
        // Taps are dropped when ViewUtils refuses a click or when checkNetwork fails.
        if (!ViewUtils.getInstance().canClick() || !checkNetwork()) return
        onClickNews(data, OptParDetailNews(AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_MAIN, "10023"), false)
    }
}
