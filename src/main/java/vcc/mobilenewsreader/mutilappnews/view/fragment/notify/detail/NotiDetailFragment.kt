/*
 * Shows the article a notification opened in a swipeable pager, and then appends up to four
 * breaking-news articles as further pages. Arguments are parsed first in initArguments, which
 * fills page 0's data and sends notification and open tracking. bindView then builds the pager
 * and, after a one-second delay, asks the presenter for related news and breaking news. The
 * presenter's callbacks fill the pager and five per-page related-news lists, which the bottom bar
 * counts and opens in a bottom sheet. Page changes and onDestroy share timeOpen, positionMaxLog
 * and lastClosePage so that each page's reading time is logged once, and link actions may go
 * through a server formatting round trip before they copy, share or open a link.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.notify.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import java.util.Locale
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.detailnews.child.ChildDetailNewsPagerAdapter
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentNotificationDetailNewsBinding
import vcc.mobilenewsreader.mutilappnews.eventbus.ActionChangeTheme
import vcc.mobilenewsreader.mutilappnews.eventbus.PauseCatfish
import vcc.mobilenewsreader.mutilappnews.eventbus.ReloadTabNotify
import vcc.mobilenewsreader.mutilappnews.eventbus.ResumePlayVideo
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickBottomDetailNative
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.interface_event.OnLoadRelationNews
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgarr
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgobject
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelationData
import vcc.mobilenewsreader.mutilappnews.model.detailnews.RelationByTag
import vcc.mobilenewsreader.mutilappnews.model.notification.BreakingModel
import vcc.mobilenewsreader.mutilappnews.model.notification.NotificationFirebase
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController
import vcc.mobilenewsreader.mutilappnews.tracking.Module
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.OpenNew
import vcc.mobilenewsreader.mutilappnews.ui.BottomDetailNativeLayout
import vcc.mobilenewsreader.mutilappnews.ui.transformationlayout.TransformationLayout
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.DetailNewsFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.RelationNewsBottomFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.child.ChildDetailNewsFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.drag.DragImageFragment
import vcc.viv.ads.transport.VccAds

/**
 * Serves as the view for NotiDetailPresenterImpl and as the listener for the bottom bar and for
 * picks in the related-news sheet, so presenter results and bar clicks both land here.
 */
class NotiDetailFragment : BaseFragment<FragmentNotificationDetailNewsBinding, NotiDetailManager.View, NotiDetailPresenterImpl>(FragmentNotificationDetailNewsBinding::inflate), NotiDetailManager.View, View.OnClickListener, OnClickBottomDetailNative, OnClickDetailNative {

    /**
     * Assigned only in bindView, so the page listener, getBreakingNewsSuccess and reloadAdsNoti
     * depend on initView having run first.
     */
    lateinit var pagerAdapter: ChildDetailNewsPagerAdapter
    /**
     * Page 0's article, parsed from the KEY_DATA argument; it stays null if parsing gives nothing,
     * and then page 0 has no entry in pagerDataList.
     */
    var dataIntent: Data? = null
    /**
     * Raw JSON for page 0, passed unchanged to the first DetailNewsFragment; a missing argument
     * becomes the text "null" through toString().
     */
    lateinit var jsonData: String
    /**
     * Read from KEY_CURRENT_ITEM, 0 when absent; it is not the pager position, and it is only sent
     * back in ResumePlayVideo from onDestroy.
     */
    private var currentItem: Int = 0
    /**
     * Indexed like the pager: entry 0 is the notification article, and entries 1 to 4 come from
     * breaking news in the order their pages were added.
     */
    val pagerDataList: MutableList<Data> = mutableListOf()
    /**
     * Five lists, one per possible page (at most 1 + 4 pages); list N holds page N's related news
     * and is filled only while empty, so the first stored response wins.
     */
    val relationNewsList0: MutableList<NewsRelation> = mutableListOf()
    val relationNewsList1: MutableList<NewsRelation> = mutableListOf()
    val relationNewsList2: MutableList<NewsRelation> = mutableListOf()
    val relationNewsList3: MutableList<NewsRelation> = mutableListOf()
    val relationNewsList4: MutableList<NewsRelation> = mutableListOf()
    /**
     * The related-news sheet last built by onClickReadmore; onClickRelationNews dismisses it
     * before opening an article.
     */
    private var relationDialog: RelationNewsBottomFragment? = null

    private var vccAds: VccAds? = null
    /**
     * Set by the first showAdsCatfish call, so the catfish ad is set up and requested at most once
     * for each fragment instance.
     */
    private var isCatfishShowed = false
    private var TAG_ADS: String = NotiDetailFragment::class.java.getSimpleName()

    companion object {

        // Stores no current item, so initArguments reads the default 0 for it.
        @JvmStatic
        fun newInstance(jData: String, jsonFromFirebase : String?) =
            NotiDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        AppConstants.KeyTypeDetailNative.KEY_DATA, jData
                    )
                    // The Firebase JSON is stored only when present; initArguments picks its
                    // tracking branch by whether this key exists.
                    if (jsonFromFirebase != null) {
                        putString(
                            AppConstants.KeyTypeDetailNative.KEY_DATA_FROM_FIREBASE,
                            jsonFromFirebase
                        )
                    }
                }
            }
        // Same as the other factory but also stores the current item that onDestroy echoes back in
        // ResumePlayVideo.
        @JvmStatic
        fun newInstance(jData: String?,jsonFromFirebase : String?, currentItem: Int) =
            NotiDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_CURRENT_ITEM,currentItem)
                    putString(
                        AppConstants.KeyTypeDetailNative.KEY_DATA, jData
                    )
                    if (jsonFromFirebase != null) {
                        putString(AppConstants.KeyTypeDetailNative.KEY_DATA_FROM_FIREBASE,jsonFromFirebase)
                    }
                }
            }

    }

    override fun onStart() {
        super.onStart()
        // The check avoids registering twice if onStart repeats; onStop unregisters, so the event
        // handlers only run while the fragment is started.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault()
            .register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault()
            .unregister(this)
    }
    /**
     * Three tracking paths: Firebase JSON present and non-empty (mark read, click-notify for
     * Firebase-typed data, open-news always), key present but empty, and key absent; the last two
     * send the same click-notify built from dataIntent's notificationID.
     */
    override fun initArguments() {
        arguments?.let {
            currentItem = it.getInt(KEY_CURRENT_ITEM,0)

            jsonData =it.getString(  AppConstants.KeyTypeDetailNative.KEY_DATA).toString()

            dataIntent = Gson().fromJson(jsonData, Data::class.java)
            var newsId : String? =null
            if (dataIntent != null) {
                newsId = dataIntent!!.newsId
                // Page 0's data must be in the list before bindView's delayed request reads
                // pagerDataList[0] and before the pager listener indexes it.
                pagerDataList.add(dataIntent!!)
            }

            if (arguments?.containsKey(AppConstants.KeyTypeDetailNative.KEY_DATA_FROM_FIREBASE) == true) {
                if (!it.getString(  AppConstants.KeyTypeDetailNative.KEY_DATA_FROM_FIREBASE).isNullOrEmpty()) {
                    val dataNotifyShow = Gson().fromJson(
                        it.getString(
                            AppConstants.KeyTypeDetailNative.KEY_DATA_FROM_FIREBASE,
                        ).toString(), NotificationFirebase::class.java
                    )

                    // Mark-read is posted 500 ms later through the presenter; when it succeeds,
                    // requestMarkReadSuccess broadcasts ReloadTabNotify.
                    if (!CommonUtils.isNullOrEmpty(dataNotifyShow?.notification_id)) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            mvpPresenter?.requestMarkRead(
                                arrayOf(dataNotifyShow?.notification_id), "OS"
                            )
                            LogUtils.d("NotiDetailFragment  onCreate: requestMarkRead ")
                        }, 500)
                    }
                    // Click-notify is sent here only when the page data's type is TYPE_FIREBASE
                    // and it has a news id; the open-news event below is sent in either case.
                    if (dataIntent != null && dataIntent!!.type != null && dataIntent!!.type == AppConstants.KeyTypeDetailNative.TYPE_FIREBASE && !CommonUtils.isNullOrEmpty(
                            newsId
                        )
                    ) {
                        // Reads community and orderID from the notification JSON with !!, so both
                        // must be present for this call to go through.
                        Module.getInstance(baseActivity).trackingClickNotify(
                            vcc.mobilenewsreader.mutilappnews.tracking.event.Data.Event.CLICK_NOTIFY.id,
                            newsId,
                            dataNotifyShow?.community!!,
                            dataNotifyShow.notification_id,
                            dataNotifyShow.typeNotify.toString(),
                            "-1",
                            "10005",
                            dataNotifyShow.orderID!!,
                            AppConstants.ifads,
                            PrefsUtil.getInstance(context)
                                .getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                            ""
                        )
                    }
                    //open news
                    Module.getInstance(baseActivity).track(
                        OpenNew(
                            newsId,
                            dataNotifyShow?.typeNotify.toString(),
                            "",
                            "-1",
                            "10005",
                            -1,
                            "-1",
                            PrefsUtil.getInstance(context)
                                .getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                            false,
                            "",
                            "",
                            1
                        )
                    )
                } else // ko bao gồm thông báo
                {
                    // The Firebase key exists but its value is empty, so tracking falls back to
                    // the page data's own notificationID with fixed codes.
                    if (!CommonUtils.isNullOrEmpty(newsId)) {
                        Module.getInstance(baseActivity).trackingClickNotify(
                            vcc.mobilenewsreader.mutilappnews.tracking.event.Data.Event.CLICK_NOTIFY.id,
                            newsId,
                            false,
                            dataIntent?.notificationID,
                            "402",
                            "-1",
                            "10006",
                            0,
                            AppConstants.ifads,
                            PrefsUtil.getInstance(context)
                                .getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                            ""
                        )
                    }
                }
            }else {
                // No Firebase key at all; same click-notify as the empty-value branch above.
                if (!CommonUtils.isNullOrEmpty(
                        newsId
                    )
                ) {
                    Module.getInstance(baseActivity).trackingClickNotify(
                        vcc.mobilenewsreader.mutilappnews.tracking.event.Data.Event.CLICK_NOTIFY.id,
                        newsId,
                        false,
                        dataIntent?.notificationID,
                        "402",
                        "-1",
                        "10006",
                        0,
                        AppConstants.ifads,
                        PrefsUtil.getInstance(context)
                            .getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                        ""
                    )
                }
            }
        }
    }
    override fun initView() {
        // All view setup lives in bindView.
        bindView()
    }
    private fun bindView() {

        // Pauses the shared player before this article's pages start.
        PlayerController.getInstance(baseActivity).pause()
        vccAds = VccAds.getInstance()
        pagerAdapter = ChildDetailNewsPagerAdapter(childFragmentManager)
        // Page 0 shows the same JSON that initArguments parsed, tagged as the first child.
        val childNotConnection = DetailNewsFragment.newInstance(
            jsonData,
            AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_NOTIFICATION,
            "Noti_Child_1",
            "10006",
            true)
        pagerAdapter.addFrag(childNotConnection)
        // bindingOrNull may be null if the view is gone, in which case the adapter is built but
        // not attached.
        bindingOrNull?.vpNotiDetailNews?.adapter = pagerAdapter

        // Called again in getBreakingNewsSuccess, after the extra pages are added.
        setIndicator()
        // After one second, related news is requested for page 0's article, and breaking news is
        // requested with an empty PostEntity; the responses arrive in getNewsRelationSuccess and
        // getBreakingNewsSuccess.
        Handler(Looper.getMainLooper()).postDelayed({

            //Get new relation
            mvpPresenter?.getNewsRelation(CommonUtils.getDeviceId(baseActivity),  pagerDataList[0].newsId?:"", 10)
            mvpPresenter?.getBreakingNews(PostEntity())
        }, 1000)


        bindingOrNull?.bottomLayoutNoti?.setEventListener(this)
        // 0 until the first page change, then -1 once the preloaded pages' video ads are paused
        var pauseState : Int = 0
        // Each page change updates the next-page title, the related-news count, the ads and the
        // open/close tracking.
        bindingOrNull?.vpNotiDetailNews?.addOnPageChangeListener(object:
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // On the first page change, pauses video ads on every page but 0; for example, with 5
            // pages the loop covers indexes 1 to 4, and with one page the range is empty.
            override fun onPageSelected(position: Int) {
                if (pauseState == 0){
                    pauseState = -1
                    for (index in 1..pagerAdapter.count - 1){
                        // The cast holds because bindView and getBreakingNewsSuccess add only
                        // DetailNewsFragment pages.
                        val fragment : DetailNewsFragment = pagerAdapter.getItem(index) as DetailNewsFragment
                        fragment.pauseVideoAds()
                    }

                }
                // onDestroy logs the close of this page.
                positionLogClose = position
                //Update title tintin lien quan
                bindingOrNull?.titleSwipe?.text = if (position < pagerAdapter.count - 1) pagerDataList[position + 1].title else ""

                //request tin tuc lien quan
                when(position){
                    // Relation news is fetched lazily per page. The response is stored under
                    // the page whose article asked for it.
                    0 -> {
                        // Related news is requested only while this page's list is empty; the
                        // count shown now may be 0 until the response fills the list.
                        if (relationNewsList0.size == 0){
                            mvpPresenter?.getNewsRelation(CommonUtils.getDeviceId(baseActivity),  pagerDataList[position].newsId?:"", 10)
                        }
                        bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList0.size)
                        bindingOrNull?.imageView6?.visibility = View.VISIBLE

                    }
                    1 -> {
                        if (relationNewsList1.size == 0){
                            mvpPresenter?.getNewsRelation(CommonUtils.getDeviceId(baseActivity),  pagerDataList[position].newsId?:"", 10)
                        }
                        bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList1.size)
                        bindingOrNull?.imageView6?.visibility = View.VISIBLE

                    }
                    2 -> {
                        if (relationNewsList2.size == 0){
                            mvpPresenter?.getNewsRelation(CommonUtils.getDeviceId(baseActivity),  pagerDataList[position].newsId?:"", 10)
                        }
                        bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList2.size)
                        bindingOrNull?.imageView6?.visibility = View.VISIBLE

                    }
                    3 -> {
                        if (relationNewsList3.size == 0){
                            mvpPresenter?.getNewsRelation(CommonUtils.getDeviceId(baseActivity),  pagerDataList[position].newsId?:"", 10)
                        }
                        bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList3.size)
                        bindingOrNull?.imageView6?.visibility = View.VISIBLE

                    }
                    4 -> {
                        if (relationNewsList4.size == 0){
                            mvpPresenter?.getNewsRelation(CommonUtils.getDeviceId(baseActivity),  pagerDataList[position].newsId?:"", 10)
                        }
                        bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList4.size)
                        // Index 4 is the last possible page, so the next-page image is hidden
                        // there, while pages 0 to 3 show it.
                        bindingOrNull?.imageView6?.visibility = View.GONE

                    }

                }
                // Resets the bottom bar to its default size on each page change.
                bindingOrNull?.bottomLayoutNoti?.setDefaultSize()

                // log close news
                if (position > positionMaxLog){
                    // A page is opened for the first time: the page before it is logged as closed
                    // with whole seconds since timeOpen (12500 ms gives 12), timeOpen restarts,
                    // and the new page's open is tracked; reopening a page already seen logs
                    // nothing here.
                    positionMaxLog = position
                    val dataClose = pagerDataList[position]
                    Module.getInstance(baseActivity).closeDetail(
                        pagerDataList[position - 1].newsId,
                        ((System.currentTimeMillis() - timeOpen).toInt() / 1000).toString(),
                        AppConstants.ifads,
                        PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID,"-1"),
                        "10010"
                    )
                    timeOpen = System.currentTimeMillis()
                    Module.getInstance(baseActivity).track(
                        OpenNew(
                            dataClose.newsId,
                            dataClose.type.toString(),
                            "",
                            dataClose.box,
                            "10010",
                            dataClose.dspId?:-1,
                            dataClose.algid,
                            PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID,"-1"),
                            isNativeNews(dataClose.type?:-1),
                            "",
                            "",
                            dataClose.positionLog2
                        )
                    )
                }else if(positionMaxLog + 1 == pagerDataList.size && lastClosePage){
                    // The last page was reached and the user moved back from it: its close is
                    // logged once, and lastClosePage turns false so onDestroy skips a second
                    // close. For example, with 5 pages, positionMaxLog 4 and a swipe to 3, page
                    // 4's close is logged.
                    val dataClose = pagerDataList[positionMaxLog]
                    Module.getInstance(baseActivity).closeDetail(
                        dataClose.newsId,
                        ((System.currentTimeMillis() - timeOpen).toInt() / 1000).toString(),
                        AppConstants.ifads,
                        PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID,"-1"),
                        "10010"
                    )
                    timeOpen = System.currentTimeMillis()
                    lastClosePage = false
                }
            }

        })

    }
    /**
     * True until the page listener logs the last page's close; onDestroy logs a close only while
     * it is true.
     */
    var lastClosePage = true
    /**
     * Highest page whose open has been tracked; -1 before any page change.
     */
    private var positionMaxLog : Int= -1
    /**
     * Builds the sheet from the current page's list; an empty list or a position outside 0 to 4
     * gives null, and then only a toast is shown.
     */
    override fun onClickReadmore() {
        if (ViewUtils.instance.canClick() && checkNetwork()) {
            relationDialog = null
            relationDialog = when (bindingOrNull?.vpNotiDetailNews?.currentItem) {
                0 -> if (relationNewsList0.size > 0) RelationNewsBottomFragment.newInstance(
                    relationNewsList0,
                    this
                ) else null
                1 -> if (relationNewsList1.size > 0) RelationNewsBottomFragment.newInstance(
                    relationNewsList1,
                    this
                ) else null
                2 -> if (relationNewsList2.size > 0) RelationNewsBottomFragment.newInstance(
                    relationNewsList2,
                    this
                ) else null
                3 -> if (relationNewsList3.size > 0) RelationNewsBottomFragment.newInstance(
                    relationNewsList3,
                    this
                ) else null
                4 -> {
                    if (relationNewsList4.size > 0) RelationNewsBottomFragment.newInstance(
                        relationNewsList4,
                        this
                    ) else null
                }
                else -> null
            }
            if (relationDialog == null) {
                Toast.makeText(baseActivity, baseActivity?.resources?.getString(R.string.str_not_read_more), Toast.LENGTH_SHORT).show()
            } else {
                // Nothing is shown if fragmentManager is null.
                fragmentManager?.let { it1 -> relationDialog!!.show(it1, null) }
            }
        }
    }


    override fun onClickBottomRelationNews(data: NewsRelation, position: Int) {

    }

    /**
     * Dismisses a visible sheet, opens the picked article as an added dialog fragment, and tracks
     * the open with the notification article as its source.
     */
    override fun onClickRelationNews(newsId: String, type: String, link: String, boxId: String?, position: Int?, algid: String?, isSendlog2: Boolean) {
        if (ViewUtils.instance.canClick() && checkNetwork()) {
            relationDialog?.apply {
                if (isVisible) {
                    dismiss()
                }
            }
            //Xu ly open detail_frame
            val data = Data()
            data.newsId = newsId
            data.algid = algid
            data.box = boxId
            // type must be a decimal integer string, since Integer.parseInt throws on anything
            // else.
            data.type = Integer.parseInt(type)
            data.url = link

            navigationManager?.openDialogFragment(
                ChildDetailNewsFragment.newInstance(
                    Gson().toJson(data),
                    true
                ), true, NavigationManager.LayoutType.ADD
            )
            // Open tracking is skipped when page 0 has no parsed data.
            dataIntent?.let { intentData ->
                Module.getInstance(baseActivity).track(
                    OpenNew(
                        newsId,
                        type,
                        "",
                        boxId,
                        "10006",
                        -1,
                        algid,
                        PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                        false,
                        intentData.newsId,
                        intentData.url,
                        position ?: 1
                    )
                )
            }
        }
    }

    /**
     * Forwards the bottom bar's scroll-state change to the caller's callback; if the view is gone,
     * nothing happens and the callback is never called.
     */
    fun setSizeBottomLayout(
        animScalse: Boolean,
        scrollState: Boolean,
        callback: BottomDetailNativeLayout.OnChangeScrollState
    ) {
        bindingOrNull?.apply {
            bottomLayoutNoti.scaleHeight(animScalse, scrollState, object : BottomDetailNativeLayout.OnChangeScrollState {
                override fun onChangeScrollState(scrollState: Boolean) {
                    callback.onChangeScrollState(scrollState)
                }
            })
        }
    }

    //ads
    fun showAdsCatfish(
        tagAds : String,
        scroll: DetailNewsFragment.MyScroll,
        touch: DetailNewsFragment.MyTouch,
        link: String? = null,
        c: String? = null) {
        // Later calls return at once, so the first caller's tag and scroll and touch listeners
        // stay in use.
        if (isCatfishShowed) return
        vccAds?.adSetupView(
            tagAds,
            bindingOrNull?.bottomLayoutNoti?.viewFromOtherClass?.layoutAdsCatfish,
            scroll,
            touch
        )
        // Uses the fixed request id and ad slot that the PauseCatfish handler later disables.
        vccAds?.adRequest(tagAds, requestAdsId, listOf("13838"),"1", link,c,"1")
        tagName = tagAds
        isCatfishShowed = true

    }

    /**
     * Linear search of AppConstants.nativeType; any type not listed, including the -1 fallback
     * used by the caller, gives false.
     */
    fun isNativeNews(type: Int): Boolean {
        for (item in AppConstants.nativeType) {
            if (type == item) return true
        }
        return false
    }
    /**
     * Set by showAdsCatfish, so PauseCatfish disables the same ad tag that was requested.
     */
    private var tagName = ""
    private val requestAdsId = "1"


    @Subscribe
    fun onEvent(event: ActionChangeTheme) {
    }

    @Subscribe
    fun onEvent(event: PauseCatfish) {
        LogUtils.e(
            "NotiDetailFragment event bus paucatfish: tag " + tagName + "--- requestid: " + requestAdsId + "--- adslot: 13838"
        )
        // Disabling happens only once ads have been obtained in bindView.
        if (vccAds != null) {
            vccAds!!.adDisable(tagName, requestAdsId, "13838")
        }
    }
    /**
     * Resumes video ads on the page being shown; any exception, such as an uninitialized adapter,
     * is only printed.
     */
    fun reloadAdsNoti() {
        try {
            bindingOrNull?.vpNotiDetailNews?.currentItem?.let {
                val currentNotiFragment = pagerAdapter.getItem(it)
                if (currentNotiFragment is DetailNewsFragment) {
                    currentNotiFragment.apply {
                        resumeVideoAds()
                    }
                }
            }

        }catch (e:Exception){e.printStackTrace()}
    }
    private fun setIndicator() {
        bindingOrNull?.apply {
            // Binds the page dots to the pager, so it must run again after pages are added.
            indicator.setupWithViewPager(bindingOrNull?.vpNotiDetailNews)
        }
    }

    /**
     * Gives other classes access to this fragment's binding, which is null once the view is gone.
     */
    fun getViewFromOtherClass(): FragmentNotificationDetailNewsBinding? {
        return bindingOrNull
    }

    /**
     * The presenter gets the four Retrofit clients from the base class and reports back to this
     * fragment.
     */
    override fun createPresenter(): NotiDetailPresenterImpl = NotiDetailPresenterImpl(
        retrofitNew, retrofitNotify, retrofitFormatLink, this,
        retrofitRelation
    )
    /**
     * Start time of the page whose close is logged next; it is set when the fragment is built and
     * reset on each logged close.
     */
    var timeOpen = System.currentTimeMillis()
   override fun onClickLinkInPage(linkInPage: String, isWebView: Boolean) {

    }


    /**
     * An instance property with the same literal on every instance, so the key written in
     * newInstance matches the key read in initArguments.
     */
    var KEY_CURRENT_ITEM = "NotiDetailFragment_key_current_item"


    override fun onCLickShareFB(news: ChildNewsDetailNative?) {

    }

    override fun onCLickShareSMS(news: ChildNewsDetailNative?) {

    }

    override fun onCLickShareMail(news: ChildNewsDetailNative?) {

    }

    override fun onCLickShareMessage(news: ChildNewsDetailNative?) {

    }

    override fun onCLickComment(url: String) {

    }



    /**
     * Opens the image viewer at the first image; a failed click or network check does nothing.
     */
    override fun onClickFullImageWebView(list: List<Imgarr>) {
        try {
            if (!ViewUtils.instance.canClick() || !checkNetwork()) return
            navigationManager?.openDialogFragment(
                DragImageFragment.newInstance(
                    Gson().toJson(list),
                    0
                ), true, NavigationManager.LayoutType.ADD
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClickItemTrend(data: Data) {
    }

    /**
     * Links ending in .chn or .htm are first sent to the presenter for a tracking token, and the
     * action then finishes in returnDataFormatLink or returnDataFormatLinkFail; other links are
     * copied, shared or opened at once.
     */
    private fun convertLink(type: Int, url: String) {
        try {
            if (url.endsWith(".chn") || url.endsWith(".htm")) {
                // The account id is used only when the login flag is set, so the token text is
                // account id, device id and news id joined by underscores.
                val userName =
                    if (PrefsUtil.getInstance(baseActivity).getPref(
                            AppConstants.KeySharePreferences.LOGIN_SUCCESS,
                            false
                        )
                    ) PrefsUtil.getInstance(baseActivity)
                        .getPref(AppConstants.KeySharePreferences.ID_VIETID, "")
                    else ""
                val `object` = JsonObject()
                // If the view is gone, the request is still sent, but without plain_text.
                bindingOrNull?.vpNotiDetailNews?.currentItem?.let {
                    `object`.addProperty(
                        "plain_text",
                        (userName + "_" + CommonUtils.getDeviceId(baseActivity) + "_"
                                + pagerDataList[it].newsId)
                    )
                }
                LogUtils.d("convertLink  " + `object`)
                mvpPresenter?.getLinkFormat(`object`, url, type)
            } else {
                // Any type other than copy or share is treated as open.
                if (type == TYPE_COPY_LINK) {
                    copyData(url)
                } else if (type == TYPE_SHARE_LINK) {
                    CommonUtils.shareInApp(baseActivity, url)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // Only this open path adds FLAG_ACTIVITY_NEW_TASK; the opens in the presenter
                    // callbacks start the intent without it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun copyData(urlLink: String) {
        val clip = ClipData.newPlainText("news", urlLink)
        // The cast assumes baseActivity is present, since a null activity would fail the non-null
        // cast.
        val clipboard = baseActivity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(clip)
        Toast.makeText(baseActivity, R.string.clipboard, Toast.LENGTH_SHORT).show()
    }

    /**
     * A missing or empty value falls back to the raw link; a missing value key throws inside the
     * try, and then only a stack trace is printed and no action runs.
     */
    override fun returnDataFormatLink(jsonObject: JsonObject, url: String, type: Int) {
        try {
            val textData = jsonObject["value"].asString
            if (textData == null || textData.length == 0) {
                if (type == TYPE_COPY_LINK) {
                    copyData(url)
                } else if (type == TYPE_SHARE_LINK) {
                    CommonUtils.shareInApp(baseActivity, url)
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                return
            }

            // Appends fixed lowercase utm fields and the returned value as pgclid after a #
            // fragment.
            val linkFormat = url + "#utm_source=" + "Examplenews"
                .lowercase(Locale.ROOT) + "&utm_campaign=" + "Examplenews"
                .lowercase(Locale.ROOT) + "&utm_medium=" + "Examplenews"
                .lowercase(Locale.ROOT) + "&pgclid=" + textData
            bindingOrNull?.apply {
                // Stores the formatted link on the current page, so later actions read it; since
                // it then ends in the token rather than .chn or .htm, convertLink acts on it
                // directly unless the token itself ends that way.
                pagerDataList[vpNotiDetailNews?.currentItem!!].url = linkFormat
            }

            if (type == TYPE_COPY_LINK) {
                copyData(linkFormat)
            } else if (type == TYPE_SHARE_LINK) {
                CommonUtils.shareInApp(baseActivity, linkFormat)
            } else {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkFormat)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * On failure the raw link is still copied, shared or opened, so the user's action is never
     * lost.
     */
    override fun returnDataFormatLinkFail(url: String, type: Int) {
        if (type == TYPE_COPY_LINK) {
            copyData(url)
        } else if (type == TYPE_SHARE_LINK) {
            CommonUtils.shareInApp(baseActivity, url)
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * Action codes passed through convertLink and back from the presenter; TYPE_OPEN_LINK is used
     * by onClickOpenByIDE.
     */
    private val TYPE_COPY_LINK = 10001
    private val TYPE_SHARE_LINK = 10002
    private val TYPE_OPEN_LINK = 10003


    override fun onShowFullImage(list: List<Imgarr>, position: Int, layout: TransformationLayout?) {

    }

    override fun onShowFullImageGrid(list: List<Imgobject>, position: Int, layout: TransformationLayout?) {

    }

    override fun onClickFullVideo(data: ChildNewsDetailNative, position: Int) {

    }

    override fun playAudio() {
    }


    override fun pauseAdsAudio() {
    }

    override fun onClickAdsDetail(linkAds: String) {
    }

    override fun onHideTopOptions() {

    }

    override fun onClickOptions() {
    }

    override fun onClickRelationTagOnItem(
        data: Data,
        position: Int,
        onLoading: OnLoadRelationNews
    ) {

    }

    override fun onClick(p0: View?) {
    }

    override fun onDestroy() {
        // Logs the close of the last selected page unless the page listener already logged the
        // last page's close; the duration uses the same whole-second rule as the listener.
        if (!CommonUtils.isNullOrEmpty(pagerDataList) && !CommonUtils.isNullOrEmpty(
                pagerDataList.get(
                    positionLogClose
                )
            ) && lastClosePage
        ) Module.getInstance(baseActivity).closeDetail(
            pagerDataList.get(positionLogClose).newsId,
            ((System.currentTimeMillis() - timeOpen).toInt() / 1000).toString(),
            AppConstants.ifads,
            PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID,"-1"),
            "10010"
        )
        super.onDestroy()
        // Posted after super.onDestroy, so whatever listens can resume video at the stored item.
        EventBus.getDefault().post(ResumePlayVideo(currentItem))
        LogUtils.d("NotiDetailFragment  onDestroy currentItem  " + currentItem)
    }

    /**
     * The page being read, whose close onDestroy logs.
     */
    private var positionLogClose = 0

    /**
     * Copy, open and send all act on the current page's link, using an empty string when the link
     * is null.
     */
    override fun onClickCopy() {
        if (ViewUtils.instance.canClick() && checkNetwork()) {
            bindingOrNull?.vpNotiDetailNews?.currentItem?.let {
                convertLink(TYPE_COPY_LINK, pagerDataList[it].url ?: "")
            }
        }
    }

    override fun onClickOpenByIDE() {
        if (ViewUtils.instance.canClick() && checkNetwork()) {
            bindingOrNull?.vpNotiDetailNews?.currentItem?.let {
                convertLink(TYPE_OPEN_LINK, pagerDataList[it].url ?: "")
            }
        }
    }


    override fun onClickSend() {
        if (ViewUtils.instance.canClick() && checkNetwork()) {
            bindingOrNull?.vpNotiDetailNews?.currentItem?.let {
                convertLink(
                    TYPE_SHARE_LINK,
                    pagerDataList[it].url ?: ""
                )
            }
        }
    }

    override fun showLoading() {


    }

    override fun hideLoading() {

    }

    override fun onClickClose() {
        // Closing delegates to the navigation manager's back action.
        navigationManager?.goBack()
    }

    /**
     * Maps recommend items into NewsRelation. The result is stored only if the asking page's list
     * is empty, so a late or repeated response never overwrites or doubles an existing list.
     */
    override fun getNewsRelationSuccess(newsRelation: NewsRelationData?, newsId: String) {

        // A null response or a null recommend list leaves news null, and then nothing is stored.
        val news = newsRelation?.recommend?.map { i ->
            val relation = NewsRelation()
            relation.title = i.title
            relation.avatar = i.image
            relation.url = i.url
            relation.newsId = i.id
            relation.type = i.type
            relation.zoneId = i.category?.toInt()
            relation.alg_id = i.algid?.toString()
            relation.box = i.boxid
            relation.zoneName = i.categoryName
            relation.distributionDate = i.publishDate
            return@map relation
        }

        // The list is chosen by the requesting article's page; an id that is on no page gives -1
        // and matches no branch, and when two pages share an id the first one wins.
        if (!news.isNullOrEmpty()) when (pagerDataList.indexOfFirst { it.newsId == newsId }) {
            0 -> if (relationNewsList0.size == 0) {
                relationNewsList0.addAll(news)
                bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList0.size)
            }
            1 -> if (relationNewsList1.size == 0) {
                relationNewsList1.addAll(news)
                bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList1.size)
            }
            2 -> if (relationNewsList2.size == 0) {
                relationNewsList2.addAll(news)
                bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList2.size)
            }
            3 -> if (relationNewsList3.size == 0) {
                relationNewsList3.addAll(news)
                bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList3.size)
            }
            4 -> if (relationNewsList4.size == 0) {
                relationNewsList4.addAll(news)
                bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList4.size)
            }
        }
        // The bar shows the count of the page being read, which may not be the page that asked.
        bindingOrNull?.vpNotiDetailNews?.currentItem?.let { bindingOrNull?.bottomLayoutNoti?.setNewsNumber(listOf(relationNewsList0, relationNewsList1, relationNewsList2, relationNewsList3, relationNewsList4)[it].size) }
    }

    /**
     * An empty list hides the title row and adds no pages; a null list shows the title row but
     * adds nothing.
     */
    override fun getBreakingNewsSuccess(news: BreakingModel) {

        var size = 0
        if (news.notiTopNew != null && news.notiTopNew?.size == 0) {
            bindingOrNull?.lnTitle?.visibility = View.GONE
            return
        } else {
            bindingOrNull?.lnTitle?.visibility = View.VISIBLE
        }
        news.notiTopNew?.let { notiTopNew ->
            size = if (notiTopNew.size < 5) notiTopNew.size else 4
            for (index in 0..(size-1)){
                //Them news
                val data = Data()
                data.newsId = notiTopNew[index].newsId
                data.type = notiTopNew[index].type
                // The share link is preferred over the plain link when it is set.
                data.url = if (notiTopNew[index].urlShare.isNullOrEmpty()) notiTopNew[index].url else notiTopNew[index].urlShare
                data.title = notiTopNew[index].title

                pagerAdapter.addFrag(
                    DetailNewsFragment.newInstance(
                        Gson().toJson(data),
                        AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_NOTIFICATION,
                        "Noti_Child_${pagerAdapter.count + 1}",
                        "10006",
                        true)
                )
                pagerDataList.add(data)
            }

            // At least one page was added here, so index 1 exists as long as page 0's data was
            // parsed.
            bindingOrNull?.titleSwipe?.text = pagerDataList[1].title
            pagerAdapter.notifyDataSetChanged()
            // Keeps every page loaded: for example, 4 added pages give a limit of 5, one for each
            // page.
            bindingOrNull?.vpNotiDetailNews?.offscreenPageLimit = size + 1

            setIndicator()
        }

    }

    /**
     * Unlike getNewsRelationSuccess, this stores the news under the page shown now, not the page
     * that asked; null news is ignored.
     */
    override fun getRelationNewsSuccess(model: RelationByTag) {
        val news = model.news
        if (news != null) when (bindingOrNull?.vpNotiDetailNews?.currentItem) {
            0 -> if (relationNewsList0.size == 0) {
                relationNewsList0.addAll(news)
                bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList0.size)
            }
            1 -> if (relationNewsList1.size == 0) {
                relationNewsList1.addAll(news)
                bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList1.size)
            }
            2 -> if (relationNewsList2.size == 0) {
                relationNewsList2.addAll(news)
                bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList2.size)
            }
            3 -> if (relationNewsList3.size == 0) {
                relationNewsList3.addAll(news)
                bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList3.size)
            }
            4 -> if (relationNewsList4.size == 0) {
                relationNewsList4.addAll(news)
                bindingOrNull?.bottomLayoutNoti?.setNewsNumber(relationNewsList4.size)
            }
        }
    }

    override fun requestMarkReadSuccess() {
        // Tells other screens that the notification list changed after the mark-read request
        // succeeded.
        EventBus.getDefault().post(ReloadTabNotify())
    }

    override fun getBreakingNewsFail() {
    }


    override fun getRelationNewsFail() {
    }

}
