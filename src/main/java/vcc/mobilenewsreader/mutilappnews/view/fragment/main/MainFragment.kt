/*
 * Hosts the app's five-page bottom-tab screen: the inner ViewPagerAdapter fills a ViewPager with
 * home, latest, video, notification and menu fragments, and a TabLayout gets one custom icon view
 * per page. initView calls bindView, which connects the socket, registers the push token, builds
 * the pager and tabs, asks the presenter for the badge count and config, then opens any
 * notification payload from the arguments or any deep link on the activity intent. EventBus events
 * update the offline snackbar, the notification badge and the tab bar's visibility. The
 * subscription is made in initArguments and dropped in onDestroy. A connectivity receiver,
 * registered in onStart and removed in onStop, also drives the snackbar. Tab selection sets the
 * status-bar color, sends page-open and page-close tracking, and calls hooks on the page
 * fragments, which are reached by fixed index through the adapter.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.main

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson

import java.net.URISyntaxException
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.databinding.CustomTabViewpagerBinding
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentMainBinding
import vcc.mobilenewsreader.mutilappnews.eventbus.CheckInternetEvent
import vcc.mobilenewsreader.mutilappnews.eventbus.EventUpdateBottom
import vcc.mobilenewsreader.mutilappnews.eventbus.PauseCatfish
import vcc.mobilenewsreader.mutilappnews.eventbus.RefreshNotification
import vcc.mobilenewsreader.mutilappnews.eventbus.ResumePlayVideo
import vcc.mobilenewsreader.mutilappnews.eventbus.SocketNewNoti
import vcc.mobilenewsreader.mutilappnews.eventbus.UpdateNotiNumber
import vcc.mobilenewsreader.mutilappnews.model.ConfigNewsResponse
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.detailnews.OptParDetailNews
import vcc.mobilenewsreader.mutilappnews.model.notification.BaseResult
import vcc.mobilenewsreader.mutilappnews.model.notification.NotificationFirebase
import vcc.mobilenewsreader.mutilappnews.model.notification.RegisterNotify
import vcc.mobilenewsreader.mutilappnews.model.notification.ResponseRegister
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController
import vcc.mobilenewsreader.mutilappnews.service.MyFirebaseMessagingService
import vcc.mobilenewsreader.mutilappnews.tracking.Module
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.ClosePage
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.OpenPage
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.ClientIO2
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.utils.PopupWebViewCommon
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils
import vcc.mobilenewsreader.mutilappnews.utils.setThemeBlackAndWhite
import vcc.mobilenewsreader.mutilappnews.view.fragment.home.HomeFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.LastestNewFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.menu.MenuFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.notify.NotificationFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.notify.detail.NotiDetailFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.category.VideoCategoryFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_video.FullVideoFragment

/**
 * Acts as the MVP view for MainPresenterImpl, so the presenter's results come back through
 * getConfigSuccess, getNumberBadgeSuccess, registerNotifySuccess and their fail counterparts
 * below.
 */
class MainFragment :
    BaseFragment<FragmentMainBinding, MainManager.MainView, MainPresenterImpl>(FragmentMainBinding::inflate),
    MainManager.MainView {
    companion object {
        /**
         * Both strings must be non-null for either to be stored. If one is missing, the fragment
         * gets no arguments at all, and openDetailNewFromNoti then finds nothing to open.
         */
        fun newInstance(jData: String?, jsonFromFirebase: String?): MainFragment {
            val fragment = MainFragment()
            val args = Bundle()
            if (jData != null && jsonFromFirebase != null) {
                args.putString(AppConstants.KeyTypeDetailNative.KEY_DATA, jData)
                args.putString(AppConstants.KeyTypeDetailNative.KEY_DATA_FROM_FIREBASE, jsonFromFirebase)
                fragment.arguments = args
            }
            return fragment
        }
    }

    /**
     * Built in bindView with indefinite length. It is null before that, so connectivity events
     * that arrive earlier do nothing because of the safe calls.
     */
    private var snackBar: Snackbar? = null
    /**
     * Set by onNewIntent when a notification payload arrives, so the onResume that follows skips
     * posting ResumePlayVideo. onResume clears it every time, so only one resume is skipped.
     */
    private var isIntent = false

    /**
     * Kept as a field so that selecting tab 1 can hide its "newest" badge. It stays null until
     * createTabIcons runs.
     */
    private var tabNewBinding : CustomTabViewpagerBinding? =null
    /**
     * Its badge text holds the unread count as "0" to "99" or as the cap "99+". UpdateNotiNumber
     * increments from this text, and getNumberBadgeSuccess sets it from the server count.
     */
    private var tabNotifyBinding : CustomTabViewpagerBinding? =null

    /**
     * Parses the socket payload as JSON and hands it to a new MyFirebaseMessagingService instance,
     * which shows it as a local notification. Malformed JSON throws a JSONException that is caught
     * here, and no notification is shown.
     */
    @Subscribe
    fun onEvent(event: SocketNewNoti) {
        try {
            val dataView = event.data
            if (dataView != null) {
                MyFirebaseMessagingService().showCommonNotify(JSONObject(dataView), context?.applicationContext, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe
    fun onEvent(checkInternetEvent: CheckInternetEvent) {
        // Shows the offline snackbar while there is no connection and dismisses it once the
        // connection is back. This mirrors the broadcast receiver below.
        if (checkInternetEvent.isHaveInternet) {
            snackBar?.dismiss()
        } else {
            snackBar?.show()
        }
    }

    /**
     * After a one-second delay on the main thread, the badge text is bumped by one and the badge
     * is shown. For example, "5" becomes "6", while empty text or "0" becomes "1". The
     * notification page is then asked to reload with the new notification.
     */
    @Subscribe
    @SuppressLint("SetTextI18n")
    fun onEvent(updateNotiNumber: UpdateNotiNumber) {
        try {
            Handler(Looper.getMainLooper()).postDelayed({
                if (tabNotifyBinding != null) {
                    LogUtils.d("onEvent UpdateNotiNumber  ")

                    // "99+" is the cap, so that text is left as is and only the visibility is set
                    // again.
                    if (tabNotifyBinding?.viewBadge?.text.toString() != "99+") {
                        if (tabNotifyBinding?.viewBadge?.text.toString() != "") {
                            if (tabNotifyBinding?.viewBadge?.text.toString().toInt() > 0) {
                                if (tabNotifyBinding?.viewBadge?.text.toString()
                                        .toInt() > 99
                                ) {
                                    tabNotifyBinding?.viewBadge?.text = "99+"
                                } else {
                                    tabNotifyBinding?.viewBadge?.text = tabNotifyBinding?.viewBadge?.text.toString().toIntOrNull()?.plus(1).toString()
                                }
                            } else {
                                tabNotifyBinding?.viewBadge?.text = "1"
                            }
                        } else {
                            tabNotifyBinding?.viewBadge?.text = "1"
                        }
                    }
                    tabNotifyBinding?.viewBadge?.visibility = View.VISIBLE
                    if (binding?.viewpagerMain == null) return@postDelayed
                    // When the user is already on the notification page (index 3), clicks are
                    // allowed and the event did not come from the socket, the page reloads and the
                    // badge is reset to "0" and hidden, since the item is already in view. In
                    // every other case the page reloads and the badge stays visible.
                    if (binding?.viewpagerMain!!.currentItem == 3 && ViewUtils.instance?.canClick() == true && !updateNotiNumber.isNotiSocket) {
                        (adapter.getItem(3) as? NotificationFragment)?.reloadWhenHaveNotify(updateNotiNumber.dataNotification)
                        tabNotifyBinding?.viewBadge?.text = "0"
                        tabNotifyBinding?.viewBadge?.visibility = View.GONE
                        return@postDelayed
                    }

                    (adapter.getItem(3) as? NotificationFragment)?.reloadWhenHaveNotify(updateNotiNumber.dataNotification)
                }

            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe
    fun onEvent(state: EventUpdateBottom) {
        try {
            Handler(Looper.getMainLooper()).postDelayed({
                // "EXPAND" hides the tab bar and its shadow. Any other state string shows them
                // again. Both changes run 200 ms later on the main thread.
                binding?.tabsLayout?.visibility = if (state.state == "EXPAND") View.GONE else  View.VISIBLE
                binding?.viewShadowMain?.visibility = if (state.state == "EXPAND") View.GONE else  View.VISIBLE
            }, 200)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Assigned in createViewPager during bindView. Every getItem(n) call in this class needs
     * bindView to have run first, or accessing the lateinit throws.
     */
    private lateinit var adapter: ViewPagerAdapter




    /**
     * The order matters: createViewPager must come before setupWithViewPager, which creates one
     * tab per adapter page. That step must come before createTabIcons, because getTabAt returns
     * null for tabs that don't exist yet.
     */
    private fun bindView() {

        try {
            // A URISyntaxException from the socket connection is only logged, and the rest of the
            // screen is still built.
            ClientIO2.getInstance(baseActivity).connectSocket()
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        registerTokenFCM()
        // The snackbar is anchored to the pager, so it stays null if the binding or the pager is
        // missing.
        snackBar = binding?.viewpagerMain?.let {
            Snackbar.make(it, getString(R.string.cannot_connect), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.try_again)) {

                }
        }
        snackBar?.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.red_material))

        // With five pages, a limit of 4 keeps every other page within range of the current one.
        // For example, from page 0, pages 1 to 4 are all kept, so no page fragment is torn down
        // when switching tabs.
        binding?.viewpagerMain?.offscreenPageLimit = 4
        createViewPager(binding?.viewpagerMain)
        binding?.tabsLayout?.setupWithViewPager(binding?.viewpagerMain)
        createTabIcons()
        binding?.tabsLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // The shared player is stopped first, so a video from the page being left does not
            // keep playing on the new page.
            override fun onTabSelected(tab: TabLayout.Tab) {
                PlayerController.getInstance(baseActivity).stop()

                when (tab.position) {
                    0 -> {
                        if("Genk".lowercase() == "genk" || "Genk".lowercase() == "gamek" ) {
                            navigationManager?.changeStatusBar(R.color.color_header_home)
                        } else {
                            navigationManager?.changeStatusBar(R.color.white)
                        }
                        // ResumePlayVideo carries the new position (0 here), so subscribers can
                        // tell which page is now showing.
                        EventBus.getDefault().post(ResumePlayVideo(tab.position))
                        // tapIconHome is called only when the pager's current item is already the
                        // home page.
                        if (binding?.viewpagerMain != null && binding?.viewpagerMain!!.currentItem == 0) {
                            val homeFm = adapter.getItem(0) as? HomeFragment
                            homeFm?.tapIconHome()
                        }

                        // Records a page open with a fixed page id, the ads id, and the stored
                        // user id. The user id defaults to "-1" when it was never saved. The same
                        // id string is returned by getTabCur for this index.
                        Module.getInstance(baseActivity).track(
                            OpenPage(
                                "10001",
                                AppConstants.ifads,
                                PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                            )
                        )
                    }
                    1 -> {
                        navigationManager?.changeStatusBar(R.color.color_app)
                        val newsFm = adapter.getItem(1) as? LastestNewFragment
                        newsFm?.clickSendLog()
                        // The newest badge is made visible in createTabIcons, so the first visit
                        // to this tab clears it.
                        if (tabNewBinding?.viewBadgeNewest?.visibility == View.VISIBLE) {
                            tabNewBinding?.viewBadgeNewest?.visibility = View.GONE
                        }

                        Module.getInstance(baseActivity).track(
                            OpenPage(
                                "10002",
                                AppConstants.ifads,
                                PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                            )
                        )
                    }
                    2 -> {
                        navigationManager?.changeStatusBar(R.color.color_app)
                        EventBus.getDefault().post(ResumePlayVideo(tab.position))
                        val videoCategoryFm = adapter.getItem(2) as? VideoCategoryFragment
                        videoCategoryFm?.firstClick()

                        // For the video page, the tracking id comes from the fragment's
                        // returnPageId instead of a constant, so open, close and getTabCur all use
                        // the same id.
                        Module.getInstance(baseActivity).track(
                            OpenPage(
                                (adapter.getItem(2) as? VideoCategoryFragment)?.returnPageId(),
                                AppConstants.ifads,
                                PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                            )
                        )
                    }
                    // Posts RefreshNotification(false), clears the system notifications, and
                    // resets the badge text to "0" before hiding it. The "0" matters because
                    // UpdateNotiNumber turns "0" into "1" on the next event.
                    3 -> {
                        navigationManager?.changeStatusBar(R.color.color_app)
                        EventBus.getDefault().post(RefreshNotification(false))
                        CommonUtils.clearNotifications(baseActivity)
                        if (tabNotifyBinding?.viewBadge?.visibility == View.VISIBLE) {
                            tabNotifyBinding?.viewBadge?.text = "0"
                            tabNotifyBinding?.viewBadge?.visibility = View.GONE
                        }

                        Module.getInstance(baseActivity).track(
                            OpenPage(
                                "10006",
                                AppConstants.ifads,
                                PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                            )
                        )
                    }
                    else -> {
                        // With five pages, this branch handles only position 4, the menu page. Its
                        // id matches the one getTabCur returns for index 4.
                        navigationManager?.changeStatusBar(R.color.color_app)

                        Module.getInstance(baseActivity).track(
                            OpenPage(
                                "10003",
                                AppConstants.ifads,
                                PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                            )
                        )
                    }
                }
            }

            // Sends a page-close event with the same id that onTabSelected used for that position.
            // Leaving home also triggers HomeFragment's pushLog14WhenChangeTab.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        Module.getInstance(baseActivity).track(
                            ClosePage(
                                "10001",
                                AppConstants.ifads,
                                PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                            )
                        )
                        val homeFm = adapter.getItem(tab.position) as? HomeFragment
                        homeFm?.pushLog14WhenChangeTab()

                    }
                    1 -> {
                        Module.getInstance(baseActivity).track(
                            ClosePage(
                                "10002",
                                AppConstants.ifads,
                                PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                            )
                        )
                    }
                    2 -> {
                        Module.getInstance(baseActivity).track(
                            ClosePage(
                                (adapter.getItem(2) as? VideoCategoryFragment)?.returnPageId(),
                                AppConstants.ifads,
                                PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                            )
                        )
                    }
                    3 -> {
                        Module.getInstance(baseActivity).track(
                            ClosePage(
                                "10006",
                                AppConstants.ifads,
                                PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                            )
                        )
                    }
                    else -> {
                        Module.getInstance(baseActivity).track(
                            ClosePage(
                                "10003",
                                AppConstants.ifads,
                                PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                            )
                        )
                    }
                }
            }

            // A second tap on the current tab calls that page's tap hook, and each call requires
            // the pager to really be on that index. The notification page also requires ViewUtils
            // to allow the click. The menu page does nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {
                try {
                    when (tab.position) {
                        0 -> if (binding?.viewpagerMain != null && binding?.viewpagerMain!!.currentItem == 0) {
                            val homeFm = adapter.getItem(0) as? HomeFragment
                            homeFm?.tapIconHome()
                        }
                        1 -> if (binding?.viewpagerMain != null && binding?.viewpagerMain!!.currentItem == 1) {
                            val newFm = adapter.getItem(1) as? LastestNewFragment
                            newFm?.tapIconNew()
                        }
                        2 -> if (binding?.viewpagerMain != null && binding?.viewpagerMain!!.currentItem == 2) {
                            val videoFm = adapter.getItem(2) as? VideoCategoryFragment
                            videoFm?.tapIconVideo()
                        }
                        3 -> if (binding?.viewpagerMain != null && binding?.viewpagerMain!!.currentItem == 3 && ViewUtils.instance?.canClick() == true) {
                            val notiFm = adapter.getItem(3) as? NotificationFragment
                            notiFm?.tapIconNoti()
                        }
                        else -> {
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // The count comes back in getNumberBadgeSuccess, which writes into tabNotifyBinding.
        // createTabIcons has already set that field by this point.
        mvpPresenter?.getNumberBadge()

        // The reply goes to getConfigSuccess or getConfigFail.
        mvpPresenter?.getConfigNews(PostEntity())

        // The notification payload comes from the fragment arguments, and the deep link comes from
        // the intent the activity was started with. Both run only after the pager exists, because
        // they read its current item.
        openDetailNewFromNoti()
        openFromDeepLink(requireActivity().intent)
        // Turns on CHANGING animations on the root layout, so its children animate their bounds
        // when the layout changes, for example when the tab bar is hidden or shown.
        binding?.rootMain?.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        binding?.tabsLayout?.let { setThemeBlackAndWhite(it, requireContext()) }
    }

    /**
     * The native type list is replaced only when the response has a non-empty list, so a null or
     * empty list keeps the previous value. A null magazineType is stored as -1.
     */
    override fun getConfigSuccess(configNewsResponse: ConfigNewsResponse) {
        if (configNewsResponse.supportedNativeList != null && configNewsResponse.supportedNativeList.isNotEmpty()){
            AppConstants.nativeType = configNewsResponse.supportedNativeList
        }
        AppConstants.MagazineType = configNewsResponse.magazineType ?: -1

    }

    override fun getConfigFail() {

    }


    /**
     * Inflates one custom view per tab, each with a null parent, and attaches it through getTabAt.
     * Only the latest and notification bindings are kept as fields, because later code changes
     * their badges. The latest tab starts with its newest badge visible.
     */
    @SuppressLint("InflateParams")
    private fun createTabIcons() {
        val inflater = LayoutInflater.from(baseActivity)
        val customView = CustomTabViewpagerBinding.inflate(inflater, null, false)
        customView.tvIconTab.text = baseActivity?.resources?.getText(R.string.str_tab_home)
        customView.imgIconTab.setImageResource(R.drawable.home_change_icon_control)
        binding?.tabsLayout?.getTabAt(0)?.customView = customView.root

        tabNewBinding = CustomTabViewpagerBinding.inflate( LayoutInflater.from(baseActivity), null,false)
        tabNewBinding?.tvIconTab?.text = baseActivity?.resources?.getText(R.string.str_tab_new)
        tabNewBinding?.imgIconTab?.setImageResource(R.drawable.new_change_icon_control)
        binding?.tabsLayout?.getTabAt(1)?.customView = tabNewBinding?.root
        tabNewBinding?.viewBadgeNewest?.visibility = View.VISIBLE

        val customViewThree = CustomTabViewpagerBinding.inflate( LayoutInflater.from(baseActivity),null,false)
        customViewThree.tvIconTab.text = baseActivity?.resources?.getText(R.string.str_tab_video)
        customViewThree.imgIconTab.setImageResource(R.drawable.video_change_icon_control)
        binding?.tabsLayout?.getTabAt(2)?.customView = customViewThree.root

        tabNotifyBinding = CustomTabViewpagerBinding.inflate( LayoutInflater.from(baseActivity),null,false)
        tabNotifyBinding?.tvIconTab?.text = baseActivity?.resources?.getText(R.string.str_tab_notify)
        tabNotifyBinding?.imgIconTab?.setImageResource(R.drawable.noti_change_icon_control)
        binding?.tabsLayout?.getTabAt(3)?.customView = tabNotifyBinding?.root

        val customViewFive = CustomTabViewpagerBinding.inflate( LayoutInflater.from(baseActivity),null,false)
        customViewFive.tvIconTab.text = baseActivity?.resources?.getText(R.string.str_tab_profile)
        customViewFive.imgIconTab.setImageResource(R.drawable.menu_change_icon_control)

        binding?.tabsLayout?.getTabAt(4)?.customView = customViewFive.root
    }

    /**
     * The order of addFrag calls fixes the indexes 0 to 4 that this class uses with getItem(n). If
     * the pages are reordered, the as? casts elsewhere return null, and those calls quietly do
     * nothing. addFrag ignores the titles passed here.
     */
    private fun createViewPager(viewPager: ViewPager?) {
        adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFrag(HomeFragment(), "Tab 1")
        adapter.addFrag(LastestNewFragment(), "Tab 2")
        adapter.addFrag(VideoCategoryFragment(), "Tab 3")
        adapter.addFrag(NotificationFragment(), "Tab 4")
        adapter.addFrag(MenuFragment(), "Tab 5")
        viewPager?.adapter = adapter
    }

    override fun createPresenter(): MainPresenterImpl {
        // Passes this fragment as the view, so the presenter's callbacks arrive in the override
        // methods of this class.
        return MainPresenterImpl(retrofitNotify, retrofitNew, this)
    }

    /**
     * Opens NotiDetailFragment as an added dialog fragment, passing the raw payload strings and
     * the pager's current index. It then posts PauseCatfish. Any exception is logged and nothing
     * is opened.
     */
    private fun openDetail(data: String?, dataFireBase: String?) {
        try {
            if (CommonUtils.isNullOrEmpty(binding?.viewpagerMain)) {
                return
            }
            if (binding?.viewpagerMain != null) {
                val index = binding?.viewpagerMain!!.currentItem
                navigationManager?.openDialogFragment(NotiDetailFragment.newInstance(data, dataFireBase, index), true, NavigationManager.LayoutType.ADD)
            }
            EventBus.getDefault().post(PauseCatfish())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both argument strings are parsed with Gson and routed after a 500 ms delay on the main
     * thread. If parsing throws, the exception is caught and nothing opens.
     */
    private fun openDetailNewFromNoti() {
        try {
            val jData = arguments?.getString(AppConstants.KeyTypeDetailNative.KEY_DATA)
            val jsonFromFirebase = arguments?.getString(AppConstants.KeyTypeDetailNative.KEY_DATA_FROM_FIREBASE)
            if (jData != null && jsonFromFirebase != null) {
                val jsonFirebase = Gson().fromJson(jsonFromFirebase, NotificationFirebase::class.java)
                val dataView = Gson().fromJson(jData, Data::class.java)
                // Content types: 2 video, 3 live stream, 4 tarot, anything else opens the article
                Handler(Looper.getMainLooper()).postDelayed({
                    when (jsonFirebase?.contentType) {
                        // For a video, a null newsId becomes an empty id. A missing
                        // notification_id ends the delayed block without opening anything.
                        2 -> openVideoNoti(
                            dataView.newsId ?: "",
                            jsonFirebase.notification_id ?: return@postDelayed,
                            jsonFromFirebase
                        )
                        3 -> {
                            openLiveStream()
                        }
                        4 -> {
                            openTarot(jsonFirebase)
                        }
                        else -> openDetail(jData, jsonFromFirebase)
                    }
                }, 500)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the article whose id is in the link's "idnews" query parameter. For example, a link
     * with idnews=123 opens news 123 through onClickNews with the home page id and the deep-link
     * flag set. A missing or blank parameter, or a null intent, does nothing.
     */
    private fun openFromDeepLink(intent: Intent?) {

        intent ?: return
        val appLinkData: Uri? = intent.data
        val dataId = appLinkData?.getQueryParameter("idnews")
        LogUtils.d("Log_data data: ${Gson().toJson(dataId)}")
        if (!dataId?.trim().isNullOrEmpty()) {
            var data = Data()
            data.newsId = dataId
            val optParDetailNews = OptParDetailNews(AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_MAIN, "10001", isFormDeepLink = true)
            onClickNews(data, optParDetailNews, false)
        }

    }


    private fun openLiveStream() {
    }

    /**
     * Opens FullVideoFragment as an added dialog fragment with the news id, the pager's current
     * index, the notification id as the post id, the raw Firebase JSON and a fixed page id.
     */
    private fun openVideoNoti(id: String, postId: String, dataFireBase: String?) {
        try {
            if (CommonUtils.isNullOrEmpty(binding?.viewpagerMain)) {
                return
            }

            if (binding?.viewpagerMain != null) {
                val index = binding?.viewpagerMain!!.currentItem
                navigationManager?.openDialogFragment(FullVideoFragment.newInstance(id, index, postId, dataFireBase, "10005"), true, NavigationManager.LayoutType.ADD)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When its branch runs, it records the notification click, shows the tarot web-view dialog and
     * opens the home page's top bar. In the click record, a null community flag counts as false
     * and a null orderID as 0.
     */
    private fun openTarot(notificationFirebase: NotificationFirebase) {
        if ("Genk".lowercase() == "afamily") {
            Module.getInstance(context).trackingClickNotify(
                    vcc.mobilenewsreader.mutilappnews.tracking.event.Data.Event.CLICK_NOTIFY.id,
                    "https://tarot-app.example/app/tarot.htm",
                    notificationFirebase.community == true,
                    notificationFirebase.notification_id,
                    notificationFirebase.typeNotify.toString(),
                "-1",
                    "10005",
                    notificationFirebase.orderID ?: 0L,
                    AppConstants.ifads,
                    PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                ""
            )
            PopupWebViewCommon.showDialog(baseActivity, layout = R.layout.dialog_webview_tarot)
            val fm = adapter.getItem(0) as? HomeFragment
            fm?.getViewFromOtherClass()?.layoutTopBar?.openTopBar()
        }
    }

    /**
     * Resumes the home page's ad video only while the pager is showing the home page. Any other
     * page leaves it untouched.
     */
    fun reloadAdsHomeFm() {
        try {
            if (binding?.viewpagerMain != null && binding?.viewpagerMain!!.currentItem == 0) {
                val homeFm = adapter.getItem(0) as? HomeFragment
                homeFm?.resumeAdsVideo()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps the current pager index to the same page id strings used in the tracking calls. It
     * returns "-1" when the pager has no child views yet, or when the binding or the pager is
     * null. The video page asks its fragment for the id, and any index outside 0 to 4 falls back
     * to the home id.
     */
    fun getTabCur(): String {
        if (binding?.viewpagerMain != null && binding?.viewpagerMain!!.childCount == 0) {
            return "-1"
        } else {
            if (binding?.viewpagerMain != null && binding?.viewpagerMain!!.currentItem >= 0) {
                return when (binding?.viewpagerMain!!.currentItem) {
                    0 -> {
                        "10001"
                    }
                    1 -> {
                        "10002"
                    }
                    2 -> {
                        if (binding?.viewpagerMain != null && binding?.viewpagerMain!!.currentItem == 2) {
                            (adapter.getItem(2) as? VideoCategoryFragment)?.returnPageId().toString()
                        } else {
                            "10030"
                        }
                    }
                    3 -> {
                        "10006"
                    }
                    4 -> {
                        "10003"
                    }
                    else -> {
                        "10001"
                    }
                }
            }
            return "-1"
        }
    }

    /**
     * Only the visible page's fragment is moved to RESUMED, and the other pages are held at
     * STARTED. The manager passed in must be non-null because of the !!.
     */
    @SuppressLint("WrongConstant")
    inner class ViewPagerAdapter(manager: FragmentManager?) : FragmentStatePagerAdapter(manager!!, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Index n is the page at position n. The list starts with the fragments from
         * createViewPager, and instantiateItem may later replace them.
         */
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        /**
         * The state adapter can restore a page fragment from saved state instead of using the one
         * in the list. Storing whatever super returns keeps getItem(n) pointing at the fragment
         * actually on screen, so the hooks called by MainFragment reach the live instance.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            mFragmentList[position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        /**
         * The title argument is dropped and an empty string is stored, so getPageTitle always
         * returns "". The visible tab labels come only from the custom views in createTabIcons.
         */
        fun addFrag(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add("")
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }

    override fun initArguments() {
        if("Genk".equals("kenh14", ignoreCase = true)) {
            val tone_audio = PrefsUtil.getInstance(context).getPref("Genk_TONE_AUDIO", 5)
            if(tone_audio == 5) {
                PrefsUtil.getInstance(context).savePref("Genk_TONE_AUDIO", 0)
            }
        }

        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when this instance is not already registered. onDestroy removes the subscription.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    override fun initView() {

        bindView()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles an intent delivered to the running screen. The deep link is checked first, and then
     * any notification payload in the extras is routed exactly as in openDetailNewFromNoti.
     * isIntent is set so that the next onResume does not resume video under the opened content.
     */
    fun onNewIntent(intent: Intent) {
        openFromDeepLink(intent)
        try {
            LogUtils.d("MainFragment  onNewIntent")
            val jData = intent.getStringExtra(AppConstants.KeyTypeDetailNative.KEY_DATA)
            val jsonFromFirebase = intent.getStringExtra(AppConstants.KeyTypeDetailNative.KEY_DATA_FROM_FIREBASE)

            if (jData != null && jsonFromFirebase != null) {
                isIntent = true
                val jsonFirebase = Gson().fromJson(jsonFromFirebase, NotificationFirebase::class.java)
                val dataView = Gson().fromJson(jData, Data::class.java)
                Handler(Looper.getMainLooper()).postDelayed({
                    when (jsonFirebase?.contentType) {
                        2 -> {
                            openVideoNoti(dataView.newsId ?: "", jsonFirebase.notification_id ?: return@postDelayed, jsonFromFirebase)
                        }
                        3 -> {
                            openLiveStream()
                        }
                        4 -> {
                            openTarot(jsonFirebase)
                        }
                        else -> openDetail(jData, jsonFromFirebase)
                    }
                }, 500)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tells subscribers to resume video for the current page, unless this resume follows a
     * notification intent. Because the flag is cleared right after, later resumes post again.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.d("MainFragment  onResume")

        if (binding?.viewpagerMain != null && !isIntent) {
            EventBus.getDefault().post(binding?.viewpagerMain?.currentItem?.let { ResumePlayVideo(it) })
            LogUtils.d("MainFragment resume video")
        }
        isIntent= false
    }

    /**
     * Shows the snackbar while there is no network and hides it when the network is back
     */
    private val broadcast: BroadcastReceiver = object : BroadcastReceiver() {
        // A null active network means no default network is up, so the offline snackbar is shown.
        // Otherwise it is dismissed.
        override fun onReceive(context: Context?, intent: Intent?) {
            val connectivityManager = context
                ?.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivityManager.activeNetwork == null) {
                snackBar?.show()
            } else {
                snackBar?.dismiss()
            }
        }

    }

    /**
     * Registers the connectivity receiver every time the fragment starts. On API 33 and above it
     * uses ContextCompat with an explicit exported flag. onStop must unregister it, or the next
     * onStart would register it again.
     */
    override fun onStart() {
        super.onStart()
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        getMainActivity()?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  {
                ContextCompat.registerReceiver(
                    baseContext,
                    broadcast,
                    filter,
                    ContextCompat.RECEIVER_EXPORTED
                )
            } else {
                registerReceiver(broadcast, filter)
            }
        }

    }

    /**
     * Clears the keep-screen-on flag from the window and unregisters the connectivity receiver,
     * pairing with the registration made in onStart.
     */
    override fun onStop() {
        super.onStop()
        baseActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        getMainActivity()?.unregisterReceiver(broadcast)
    }

    /**
     * Turns on Firebase auto-init and requests the current token asynchronously. When the request
     * fails or returns an empty token, the token stored in preferences is used instead. A
     * non-empty token is saved and sent to the presenter, using the device id for both the cookie
     * and device fields and 1 or 0 depending on whether notifications are enabled.
     */
    private fun registerTokenFCM() {

        try {
            // Without a Firebase app (no Firebase config on the device) this throws and no token is registered.
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                var tokenFirebase = PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.TOKEN_FIREBASE, "")
                // For example, if the request fails and preferences hold a token, that stored
                // token is registered again. If both are empty, nothing is sent.
                if (task.isSuccessful && task.result?.isNotEmpty() == true) {
                    tokenFirebase = task.result
                }
                if (tokenFirebase != null && tokenFirebase.isNotEmpty() && baseActivity != null) {
                    LogUtils.d("MainFragment  tokenFirebase received")
                    PrefsUtil.getInstance(baseActivity).savePref(AppConstants.KeySharePreferences.TOKEN_FIREBASE, tokenFirebase)
                    mvpPresenter?.registerNotify(
                        RegisterNotify(
                            cCookie = CommonUtils.getDeviceId(requireContext()),
                            deviceID = CommonUtils.getDeviceId(requireContext()),
                            tokenNotify = tokenFirebase,
                            settingNotificationType = if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) 1 else 0,
                            appVersion = 381
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {
    }

    fun updateNotify(typeIsNoti: Int) {
        // Passes the value straight to the presenter, which owns the request.
        mvpPresenter?.updateStatusNoti(typeIsNoti)
    }

    /**
     * Shows the badge only for a positive count from the server. For example, 7 shows "7" and 150
     * shows "99+". A null or zero count leaves the badge as it was, and nothing happens if the tab
     * views are not built yet.
     */
    override fun getNumberBadgeSuccess(responseBadge: BaseResult<ResponseRegister>) {
        LogUtils.e("numberBadge" + responseBadge.result?.badge.toString())
        if (responseBadge.result != null && responseBadge.result?.badge != null && responseBadge.result?.badge!! > 0 && tabNotifyBinding != null) {
            tabNotifyBinding?.viewBadge?.visibility = View.VISIBLE
            if (responseBadge.result?.badge!! > 99) {
                tabNotifyBinding?.viewBadge?.text = "99+"
            } else {
                tabNotifyBinding?.viewBadge?.text = responseBadge.result?.badge.toString()
            }
        }
    }

    override fun getNumberBadgeFail() {
        LogUtils.e("numberBadgeFail")
    }

    /**
     * Shows or hides only the tab bar. The shadow view that EventUpdateBottom also toggles is left
     * unchanged.
     */
    fun visibleTab(isShow: Boolean) {
        binding?.tabsLayout?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun registerNotifySuccess(responseRegister: BaseResult<ResponseRegister>) {
        LogUtils.e("register  Success")
    }

    /**
     * The failure only logs and resets the Firebase installation and token. Nothing here retries,
     * so a new token is sent only when registerTokenFCM runs again.
     */
    override fun registerNotifyFail() {
        LogUtils.e("register  fail")
        // Reset the Firebase installation and token after a failed registration
        FirebaseInstallations.getInstance().delete()
        FirebaseMessaging.getInstance().deleteToken()
    }

    /**
     * Returns 0 when the binding or the pager is missing, which looks the same as being on the
     * home page.
     */
    fun getCurrentViewPager(): Int {
        if (binding?.viewpagerMain != null) {
            return binding?.viewpagerMain!!.currentItem
        } else return 0
    }

}
