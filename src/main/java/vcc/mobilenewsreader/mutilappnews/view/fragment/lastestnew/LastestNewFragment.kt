/*
 * Fills the shared paged news list with the latest articles, loading page 1 on start and each
 * further page through the presenter's getListLastest. Its page id, taken from the arguments or a
 * fixed default, travels with every article it opens.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew

import android.os.Bundle
import android.view.View
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.detailnews.OptParDetailNews
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.NewsListFragment
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils

/**
 * The latest-news tab (and, opened over the main screen, a list of its own): the newest articles,
 * a page at a time, with pull-to-refresh and loading on scroll; a tap opens the article.
 */
class LastestNewFragment : NewsListFragment() {
    companion object {
        private const val KEY_TYPE = "KEY_TYPE"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_PAGE_ID = "KEY_PAGE_ID"

        fun newInstance(type: Int, title: String, pageId: String): LastestNewFragment {
            val fragment = LastestNewFragment()
            fragment.arguments = Bundle().apply {
                putInt(KEY_TYPE, type)
                putString(KEY_TITLE, title)
                putString(KEY_PAGE_ID, pageId)
            }
            return fragment
        }
    }

    /**
     * Default page id, replaced in initArguments only by a non-empty argument.
     */
    private var pageId = "10002"

    override fun initArguments() {
        arguments?.getString(KEY_PAGE_ID)?.takeIf { it.isNotEmpty() }?.let { pageId = it }
    }

    override fun initView() {
        val binding = binding ?: return
        binding.tvListTitle.text = arguments?.getString(KEY_TITLE) ?: getString(R.string.str_tab_new)
        // The back icon shows whenever arguments are set, as newInstance always does.
        binding.imgBack.visibility = if (arguments != null) View.VISIBLE else View.GONE
        binding.imgBack.setOnClickListener { navigationManager?.goBack() }
        setUpList(binding)
        // Only page 1 is asked for here; later pages come from the scroll listener set up just
        // before.
        load(1)
    }

    override fun load(page: Int) {
        mvpPresenter?.getListLastest(page)
    }

    fun getPageId(): String = pageId

    /** The tab was chosen: a list whose first load failed is asked for again. */
    fun clickSendLog() {
        // A null adapter also skips the call, because a null itemCount is not equal to 0.
        if (adapter?.itemCount == 0) mvpPresenter?.getListLastest(1)
    }

    /** The tab was tapped again: at the top it refreshes, elsewhere it scrolls to the top. */
    fun tapIconNew() = refreshOrScrollToTop()

    override fun onClickItem(data: Data, position: Int) {
        // Nothing opens when the click guard or the network check fails; otherwise the list
        // position is stored on the item before the detail screen opens with this page id.
        if (!ViewUtils.getInstance().canClick() || !checkNetwork()) return
        data.positionLog2 = position
        onClickNews(data, OptParDetailNews(AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_MAIN, pageId), false)
    }
}
