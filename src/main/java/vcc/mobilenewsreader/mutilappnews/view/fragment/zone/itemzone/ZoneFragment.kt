/*
 * Shows one zone's news. It keeps its own adapter, a scroll listener that loads more on scroll,
 * and the page number it last asked for. loadPage records that page and asks the presenter. When
 * the answer arrives, returnListNewZone uses the recorded page to decide whether to replace the
 * list or append to it. Pull-to-refresh and the first load both go through page 1, which also
 * resets the scroll listener. The car list is asked for only when isCar was set.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.zone.itemzone

import android.os.Bundle
import android.view.View
import vcc.mobilenewsreader.mutilappnews.adapter.home.NewsListAdapter
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentNewsListBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.car.ListCar
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelation2
import vcc.mobilenewsreader.mutilappnews.model.detailnews.OptParDetailNews
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.ui.EndlessRecyclerViewScrollListener
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.ZoneManager
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.ZonePresenterImpl

/**
 * A zone (category): its news, a page at a time, with pull-to-refresh and loading on scroll; a
 * tap opens the article. The car-price zone also asks for the car list.
 */
class ZoneFragment : BaseFragment<FragmentNewsListBinding, ZoneManager.View, ZonePresenterImpl>(FragmentNewsListBinding::inflate),
    ZoneManager.View, OnClickRecycleItem {
    companion object {
        private const val KEY_ZONE_ID = "KEY_ZONE_ID"
        private const val KEY_NAME = "KEY_NAME"
        private const val KEY_IS_CAR = "KEY_IS_CAR"

        /**
         * This shorter factory always sets isCar to false.
         */
        fun newInstance(zoneId: String, name: String): ZoneFragment = newInstance(zoneId, name, false)

        fun newInstance(zoneId: String, name: String, isCar: Boolean): ZoneFragment {
            val fragment = ZoneFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_ZONE_ID, zoneId)
                putString(KEY_NAME, name)
                putBoolean(KEY_IS_CAR, isCar)
            }
            return fragment
        }
    }

    private var zoneId = ""
    /**
     * The page of the last request. Replies are read against it, so a new request changes how the
     * reply to an older one is applied.
     */
    private var page = 1
    private var adapter: NewsListAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    override fun initArguments() {
        zoneId = arguments?.getString(KEY_ZONE_ID).orEmpty()
    }

    override fun initView() {
        val binding = binding ?: return
        binding.tvListTitle.text = arguments?.getString(KEY_NAME)
        binding.imgBack.setOnClickListener { navigationManager?.goBack() }
        // The adapter starts empty and is filled only by returnListNewZone.
        adapter = NewsListAdapter(requireContext(), ArrayList(), this)
        binding.rclNews.adapter = adapter
        scrollListener = object : EndlessRecyclerViewScrollListener(binding.rclNews.layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: androidx.recyclerview.widget.RecyclerView?) {
                // The listener's page number is passed on plus one, and no check is made here.
                loadPage(page + 1)
            }
        }
        binding.rclNews.addOnScrollListener(scrollListener!!)
        // A refresh restarts from page 1, which replaces the list instead of appending.
        binding.swipeList.setOnRefreshListener { loadPage(1) }
        loadPage(1)
        if (arguments?.getBoolean(KEY_IS_CAR) == true) {
            // The car list is requested alongside the first news page. Its answer is handled in
            // getListCarSuccess and getListCarFail.
            mvpPresenter?.getListCar(PostEntity(AppConstants.CAR_APP_ID, AppConstants.CAR_SECRET_KEY))
        }
    }

    private fun loadPage(page: Int) {
        this.page = page
        mvpPresenter?.getListNewZone(PostEntity().apply {
            // Inside apply, a bare zoneId would name PostEntity's own field, so the qualified this
            // takes the fragment's value.
            zoneId = this@ZoneFragment.zoneId
            // The right side is the function's parameter, because a local name wins over the
            // receiver's property.
            this.page = page
        })
    }

    override fun createPresenter(): ZonePresenterImpl = ZonePresenterImpl(retrofitNew, this, retrofitCar, retrofitRelation)

    /** Back on this screen: the zone shows no video ads, so there is nothing to resume. */
    fun resumeAdsVideo() {}

    override fun returnListNewZone(newRespone: NewRespone) {
        binding?.swipeList?.isRefreshing = false
        // The second argument is true only for page 1. For example, after loadPage(1) the list is
        // replaced, and after loadPage(3) it is extended. A null data list counts as empty.
        adapter?.setData(newRespone.data.orEmpty(), page == 1)
        // The listener is reset only on a first page, so after a refresh its count starts over.
        if (page == 1) scrollListener?.resetState()
        scrollListener?.changeStatus(true)
        // The no-data text shows only when the adapter holds nothing. A later page that comes back
        // empty leaves earlier items and hides the text.
        binding?.tvNoData?.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun getListNewZoneFail() {
        binding?.swipeList?.isRefreshing = false
        // The items already shown are kept on failure, and only an empty list brings up the
        // no-data text.
        scrollListener?.changeStatus(true)
        binding?.tvNoData?.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun getStreamRelationNewsSuccess(newsRelation: NewsRelation2?, page: Int) {}

    override fun getListCarSuccess(listCar: ListCar?) {}

    override fun getListCarFail() {}

    override fun onClickItem(data: Data, position: Int) {
        if (!ViewUtils.getInstance().canClick() || !checkNetwork()) return
        // The article opens with the main news layout and a fixed page id, after the same click
        // and network checks as the other lists.
        onClickNews(data, OptParDetailNews(AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_MAIN, "10004"), false)
    }

    override fun showLoading() {
        binding?.progressList?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding?.progressList?.visibility = View.GONE
    }
}
