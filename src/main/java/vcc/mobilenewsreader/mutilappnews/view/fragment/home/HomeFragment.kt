/*
 * Runs the home news timeline: it shows a shimmer placeholder, asks the presenter for the home
 * list and hands the result to HomeAdapter, while also wiring an ad SDK, inline ad videos and
 * reading-time tracking. Scroll callbacks from SnapCenterListener arrive in onScrolled, which
 * shows or hides ad rows, plays or pauses ad videos by how much of each row is on screen, logs how
 * long the last item was read and starts ad-video setup on the newly centred video row. Presenter
 * results come back through the HomeView callbacks, and ad-video results are routed to the holder
 * at positionCurrent, so that field must still name the requesting row. EventBus events, received
 * only between onStart and onStop, let other screens trigger reload, scroll-to-top, post deletion,
 * relation display and ad pausing. Adapter clicks pass a click throttle and a network check, then
 * open detail, zone, video, car or web screens through the navigation manager.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.home

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import vcc.mobilenewsreader.libs.OnClickCustomTopBar
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.home.HomeAdapter
import vcc.mobilenewsreader.mutilappnews.adapter.home.TrendAdapter
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.StandardNewsHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.AdsSdkHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.HomeEmbedVideoHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.HomePlusVideoHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.HomeVideoHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.newzone.NewZoneVideoHolder
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentHomeBinding
import vcc.mobilenewsreader.mutilappnews.eventbus.ClickTabMain
import vcc.mobilenewsreader.mutilappnews.eventbus.DeletePost
import vcc.mobilenewsreader.mutilappnews.eventbus.EventUpdateBottom
import vcc.mobilenewsreader.mutilappnews.eventbus.PauseCatfish
import vcc.mobilenewsreader.mutilappnews.eventbus.ResumePlayVideo
import vcc.mobilenewsreader.mutilappnews.eventbus.ShowRelationEvent
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickHomeListener
import vcc.mobilenewsreader.mutilappnews.interface_event.OnLoadRelationNews
import vcc.mobilenewsreader.mutilappnews.interface_event.OnScrollRecyclerview
import vcc.mobilenewsreader.mutilappnews.model.ConfigResponse
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation
import vcc.mobilenewsreader.mutilappnews.model.ads.video.AdsVideo
import vcc.mobilenewsreader.mutilappnews.model.ads.video.RequestModelAdsVideo
import vcc.mobilenewsreader.mutilappnews.model.ads.video.ResponseVideoAds
import vcc.mobilenewsreader.mutilappnews.model.car.ListCar
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelationData
import vcc.mobilenewsreader.mutilappnews.model.detailnews.OptParDetailNews
import vcc.mobilenewsreader.mutilappnews.model.detailnews.RelationByTag
import vcc.mobilenewsreader.mutilappnews.model.home.HomeItem
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.model.video.VideoData
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.ReadSapo
import vcc.mobilenewsreader.mutilappnews.ui.SnapCenterListener
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.DeviceUtil
import vcc.mobilenewsreader.mutilappnews.utils.GsonUtil
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil
import vcc.mobilenewsreader.mutilappnews.utils.PopupWebViewCommon
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils
import vcc.mobilenewsreader.mutilappnews.utils.getVisibleHeightPercentage
import vcc.mobilenewsreader.mutilappnews.utils.setThemeBlackAndWhite
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity
import vcc.mobilenewsreader.mutilappnews.view.fragment.car.CarFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.MyWebViewFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.LastestNewFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.main.MainFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.category.VideoCategoryFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_video.FullVideoFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.ZoneTabFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.itemzone.ZoneFragment
import vcc.viv.ads.transport.VccAds
import vcc.viv.ads.transport.VccAdsListener
import java.net.URLEncoder

/**
 * Acts as the presenter's view, the swipe-to-refresh listener, the top bar callback, the adapter's
 * click listener and the receiver of scroll reports, so most entry points arrive from other
 * objects, not from its own code.
 */
class HomeFragment : BaseFragment<FragmentHomeBinding, HomeManager.HomeView, HomePresenterImpl?>(FragmentHomeBinding::inflate),
    HomeManager.HomeView, SwipeRefreshLayout.OnRefreshListener,
    OnClickCustomTopBar, OnClickHomeListener, OnScrollRecyclerview {
    private var TAG = "HomeFragment"

    /**
     * Adapter position of the row last reported as centred by onScrolled. Ad-video results and
     * ResumePlayVideo look up their holder here, and onScrolled may move it one row past the
     * scrolled position when the second-to-last row is reached.
     */
    private var positionCurrent: Int = 0
    /**
     * Assigned in bindView, so onScrolled and onClickReloadHome may only touch it after initView
     * has run.
     */
    private lateinit var playerController: PlayerController
    /**
     * Scroll and touch helpers created in bindView before requestAds, so the ad SDK's adSetupView
     * receives these instances rather than null on that path.
     */
    private var onScroll: CommonUtils.MyScroll? = null
    private var onTouch: CommonUtils.MyTouch? = null
    private var homeAdapter: HomeAdapter? = null
    private var trendAdapter: TrendAdapter? = null
    /**
     * Adapter position of the last opened latest-news item, or -1 when none is pending.
     * ShowRelationEvent reads it and resets it to -1 once it has scrolled back there.
     */
    private var positionClickNow = -1
    /**
     * Callback of the item that asked for relation news most recently. Every relation result from
     * the presenter goes to this one callback, so a newer request replaces the older waiter.
     */
    private var onLoadingRelationTagOnItem: OnLoadRelationNews? = null
    /**
     * Key under which this screen registers with the ad SDK and calls adSetupView, adRequest and
     * adDisable. The same value is also given to HomeAdapter in two argument slots.
     */
    var tagName: String = HomeFragment::class.java.simpleName
    private var vccAds: VccAds? = null
    /**
     * True only while the SDK's last catfish state was exactly "EXPAND", and PauseCatfish disables
     * the ad only in that case.
     */
    private var sttCatfish = false
    /**
     * Passed to HomeAdapter. It is a separate value from requestAdsId, which is the id this
     * fragment sends to the ad SDK.
     */
    private val requestIdAds: String? = "1"
    private var indexScrollPage = 0

    /**
     * Highest scroll position reported so far. The item at this index is the one whose reading
     * time gets logged when the user scrolls further down, pauses, taps a news item or the
     * fragment is destroyed.
     */
    private var lastIndexLog14 = 0
    /**
     * Last position handed to the tracker by pushLog14Relation, so the same item is not logged
     * twice in a row.
     */
    private var indexCheckPause = -1
    /**
     * Start, in epoch milliseconds, of the current reading interval. It is reset on resume, on
     * each scroll report, when a log is pushed and when ResumePlayVideo acts.
     */
    private var durationDelay: Long = System.currentTimeMillis()
    /**
     * Turned into a string for both adRequest and adDisable, so the disable call names the same
     * request that was made.
     */
    private var requestAdsId = 1
    var zoneId: String = ""

    companion object {
        /**
         * Takes no arguments, matching initArguments, which reads nothing.
         */
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Runs 200 ms later on the main thread, so it sees the binding and holder as they are then. It
     * acts only when MainFragment is the current screen and the event names tab 0. It restarts the
     * reading timer and reruns ad-video setup on the video holder at positionCurrent; any other
     * holder type is ignored.
     */
    @Subscribe
    fun onEvent(resumePlayVideo: ResumePlayVideo) {
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                if (homeAdapter == null) {
                    return@postDelayed
                }
                // Returns null when that row is not laid out, in which case none of the branches
                // match and nothing is set up.
                val holder: RecyclerView.ViewHolder? = binding?.rclTimeline?.findViewHolderForAdapterPosition(positionCurrent)
                if (getNavigationManager()?.currentFragment is MainFragment && resumePlayVideo.posTab == 0) {
                    durationDelay = System.currentTimeMillis()
                    if (holder is HomeVideoHolder) {
                        holder.setupAdsVideo(positionCurrent)
                    } else if (holder is HomePlusVideoHolder) {
                        holder.setupAdsVideo(positionCurrent)
                    } else if (holder is NewZoneVideoHolder) {
                        holder.setupAdsVideo(positionCurrent)
                    } else if (holder is HomeEmbedVideoHolder) {
                        holder.setupAdsVideo(positionCurrent)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 200)
    }

    /**
     * Reacts to a tap on tab 0 after 200 ms. If CommonUtils reports the list at item 0, it shows
     * the spinner and reloads the home list; otherwise it smooth-scrolls to the top, but only
     * while the list is visible.
     */
    @Subscribe
    fun onEvent(event: ClickTabMain) {
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                if (binding?.rclTimeline == null || homeAdapter == null) return@postDelayed
                if (event.posTab == 0) {
                    if (CommonUtils.getCurrentItem(binding?.rclTimeline) == 0) {
                        binding?.swipeHome?.setRefreshing(true)
                        getMvpPresenter()?.getListHome(PostEntity())
                    } else {
                        if (binding?.rclTimeline != null && binding?.rclTimeline?.getVisibility() == View.VISIBLE) {
                            binding?.rclTimeline?.smoothScrollToPosition(0)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }, 200)
    }

    /**
     * Schedules two steps on the main thread. At 500 ms it asks the StandardNewsHolder at the
     * clicked position to show its relation block, and at 700 ms it scrolls to that position and
     * clears positionClickNow. The later step resets the field, so it must run after the first;
     * swapped, the first step would see -1 and return.
     */
    @Subscribe
    fun onEvent(event: ShowRelationEvent) {
        try {
            Handler(Looper.getMainLooper()).postDelayed({
                if (binding?.rclTimeline == null || homeAdapter == null
                    || positionClickNow == -1
                ) return@postDelayed

                // Looks up by layout position; a row that is off screen gives null and no relation
                // is shown, though the 700 ms scroll still runs.
                val itemView: RecyclerView.ViewHolder? =
                    binding?.rclTimeline?.findViewHolderForLayoutPosition(positionClickNow)
                if (itemView is StandardNewsHolder) {
                    itemView.autoShowRelation()
                    return@postDelayed
                }
            }, 500)

            Handler(Looper.getMainLooper()).postDelayed({
                if (binding?.rclTimeline == null || homeAdapter == null
                    || positionClickNow == -1
                ) return@postDelayed
                binding?.rclTimeline?.smoothScrollToPosition(positionClickNow)
                positionClickNow = -1
            }, 700)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * EventBus delivers on the posting thread by default, so the adapter change is moved onto the
     * UI thread. Nothing happens while the list or adapter does not exist yet.
     */
    @Subscribe
    fun onEvent(event: DeletePost) {
        try {
            if (binding?.rclTimeline == null || homeAdapter == null) {
                return
            }
            getBaseActivity()?.runOnUiThread(Runnable {
                homeAdapter?.deletePost(event.getNewsId())
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Disables ad slot "13838" for this tag and request id, but only while the SDK last reported
     * the catfish as "EXPAND"; the log line is written either way.
     */
    @Subscribe
    fun onEvent(event: PauseCatfish) {
        LogUtils.e(
            "HomeFragment event bus paucatfish: tag " + tagName + "--- requestid: " + requestAdsId
                    + "--- adslot: 13838"
        )
        if (sttCatfish) {
            vccAds?.adDisable(
                tagName,
                requestAdsId.toString(),
                "13838"
            )
        }
    }

    /**
     * Walks the visible rows and, for each ad holder that has an SDK view, shows the view and its
     * divider when its measured height is above 0, or hides both when the height is 0. The
     * layout-manager cast throws when the binding is gone, and the catch below absorbs that.
     */
    private fun addAds() {
        try {
            val layoutManager = binding?.rclTimeline?.getLayoutManager() as LinearLayoutManager
            val start: Int = layoutManager.findFirstVisibleItemPosition()
            val layoutManager2 = binding?.rclTimeline?.getLayoutManager() as LinearLayoutManager
            val end: Int = layoutManager2.findLastVisibleItemPosition()
            var i: Int = start
            while (i <= end) {
                var itemView: RecyclerView.ViewHolder? = binding?.rclTimeline?.findViewHolderForLayoutPosition(i)
                if (itemView is AdsSdkHolder && itemView.getViewAdsSdk() != null) {
                    val height: Int = itemView.measureViewHeight()
                    if (height > 0) {
                        // Returning here ends the whole walk, so rows below a matching slot are
                        // not shown or hidden in this pass.
                        if (itemView.getAdsSlot() == "13834" || itemView.getAdsSlot() == "13834") return
                        itemView.getViewAdsSdk().setVisibility(View.VISIBLE)
                        itemView.showLine()
                    } else {
                        itemView.getViewAdsSdk().setVisibility(View.GONE)
                        itemView.hideLine()
                    }
                }
                i++
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Setup order matters: the player controller is fetched first, listeners are attached, the
     * shimmer is shown, the scroll and touch helpers are created, and only then are the list and
     * the ads requested, because requestAds hands those helpers to the SDK.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindView() {
        LogUtils.d("HomeFragment => requestAds => bindView")
        playerController = PlayerController.getInstance(getBaseActivity())
        DeviceUtil.getInstance().setupPaddingViewPager(getBaseActivity())
        binding?.tvTryAgain?.setOnClickListener(View.OnClickListener { v: View? ->
            onRefresh()
            binding?.tvTryAgain?.setVisibility(View.GONE)
        })

        // Picks the trend strip setup by comparing two fixed strings: one branch gives the strip a
        // horizontal layout manager, the other hides the trend toolbar.
        if ("Genk".equals("kenh14", ignoreCase = true)) {
            binding?.rclTrendHome?.setLayoutManager(
                MyUtil.getInstance().getLayoutHorirontal(getBaseActivity())
            )
        } else {
            binding?.collapsingToolbarTrend?.visibility = View.GONE
        }
        // Adapter updates do not change the list's size. Up to 20 off-screen rows are cached still
        // bound, so ad and video rows scrolled back into view are reused without rebinding.
        binding?.rclTimeline?.setHasFixedSize(true)
        binding?.rclTimeline?.setItemViewCacheSize(20)
        // The listener reports back through the OnScrollRecyclerview interface this fragment
        // implements, landing in onScrolled and onStartScroll.
        val snapCenterListener = SnapCenterListener()
        snapCenterListener.setSmoothScroll(false)
        snapCenterListener.setOnScrollRecyclerview(this)
        binding?.rclTimeline?.addOnScrollListener(snapCenterListener)
        binding?.swipeHome?.setOnRefreshListener(this)
        // An empty ad slot on top is 0 px high and the list counts it as scrolled past, so the
        // pull asks whether the first row is wholly in view.
        binding?.swipeHome?.setOnChildScrollUpCallback { _, _ ->
            binding?.rclTimeline?.canScrollVertically(-1) == true
                    && (binding?.rclTimeline?.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() != 0
        }
        // The spinner and shimmer stay on until getListHomeSuccess or getListHomeFail turns them
        // off, the shimmer after a further 700 ms.
        binding?.swipeHome?.setRefreshing(true)
        showCache()
        onScroll = CommonUtils.MyScroll()
        onTouch = CommonUtils.MyTouch()
        // Only when the row at positionCurrent is already an ad holder do its ad view get the
        // shared scroll and touch listeners.
        val itemView: RecyclerView.ViewHolder? = binding?.rclTimeline?.findViewHolderForAdapterPosition(positionCurrent)
        if (itemView is AdsSdkHolder) {
            itemView.itemView.findViewById<ConstraintLayout>(R.id.viewAdsSdk)
                .setOnScrollChangeListener(onScroll)
            itemView.itemView.findViewById<ConstraintLayout>(R.id.viewAdsSdk)
                .setOnTouchListener(onTouch)
        }
        // The list and the ad requests go out together, and the list result returns through
        // getListHomeSuccess or getListHomeFail.
        getMvpPresenter()?.getListHome(PostEntity())
        requestAds()
        binding?.layoutTopBar?.visibility = View.VISIBLE
        binding?.layoutTopBar?.setCallBack(this)

        initFloatingButton()

        // When the config's ad object sets isChangeTheme, the trend strip and app bar switch to
        // white backgrounds, a grey trend image, a visible top line and the black-and-white theme.
        val config: ConfigResponse? =
            ConfigResponse.Companion.getResponseFromJson(requireContext())
        if (config != null && config.mObjectAds != null) {
            if (config.mObjectAds!!.isChangeTheme == true) {
                binding?.rclTrendHome?.setBackgroundColor(requireContext().getColor(R.color.white))
                binding?.imgTrend?.setBackgroundDrawable(
                    requireContext().getDrawable(R.drawable.background_image_trend_grey)
                )
                binding?.llRootTrend?.setBackgroundColor(requireContext().getColor(R.color.white))
                binding?.lineTopTrend?.visibility = View.VISIBLE
                binding?.rclTrendHome?.setThemeBlackAndWhite(requireContext())
                binding?.appbar?.setThemeBlackAndWhite(requireContext())
            }
        }
    }

    /**
     * Plays the ad video in each visible ad holder whose row is more than 70 percent on screen and
     * pauses it otherwise. For example, 80 plays, while 70 or 50 pause. The walk stops at the
     * first visible position that has no holder.
     */
    private fun dectectHolderAds() {
        if (binding?.rclTimeline == null) {
            return
        }
        val layoutManager: LinearLayoutManager = binding?.rclTimeline?.getLayoutManager() as LinearLayoutManager
        val start: Int = layoutManager.findFirstVisibleItemPosition()
        val layoutManager1: LinearLayoutManager = binding?.rclTimeline?.getLayoutManager() as LinearLayoutManager
        val end: Int = layoutManager1.findLastVisibleItemPosition()
        var i: Int = start
        while (i <= end) {
            val itemView: RecyclerView.ViewHolder = binding?.rclTimeline?.findViewHolderForLayoutPosition(i) ?: return
            if (itemView is AdsSdkHolder) {
                binding?.rclTimeline?.getVisibleHeightPercentage(i)?.let {
                    if (it > 70) {
                        itemView.playVideoAds()
                    } else {
                        itemView.pauseVideoAds()
                    }
                }
            }
            i++
        }
    }

    /**
     * Targets the YouTube app by package. If no activity can take the intent, startActivity throws
     * and the catch opens that app's store page instead.
     */
    private fun goToYoutube() {
        try {
            val uri: Uri = Uri.parse("https://www.youtube.com/channel/example-channel")
            val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.google.android.youtube")
            startActivity(intent)
        } catch (e: Exception) {
            NavigationManager.gotoGooglePlay(requireContext(), "com.google.android.youtube")
        }
    }

    /**
     * Waits 700 ms before stopping the shimmer and hiding the placeholder layout. It is called on
     * both list success and failure.
     */
    private fun hiddenCache() {
        Handler(Looper.getMainLooper()).postDelayed({
            binding?.layoutShimmer?.shimmerLayout?.stopShimmer()
            binding?.progressBarLayout?.visibility = View.GONE
        }, 700)
    }

    /**
     * Shows the button only when the config's show flag is true and its URL is non-empty. It then
     * loads the image, sizes the button in dp from the config and opens the URL in a web view
     * dialog on click.
     */
    private fun initFloatingButton() {
        val config: ConfigResponse = ConfigResponse.Companion.getResponseFromJson(requireContext()) ?: return
        val isShowFloatingButton: Boolean? = config.mObjectAds?.buttonNaviHome?.isShow()
        val urlToWeb: String? = config.mObjectAds?.buttonNaviHome?.urlToWeb
        binding?.floatingButton?.visibility = if (isShowFloatingButton == true
            && urlToWeb != null && urlToWeb.length > 0
        ) View.VISIBLE else View.GONE
        // A null flag or a null URL does not return here. The image, size and click handler are
        // still set, but the button stays hidden from the line above.
        if (isShowFloatingButton == false
            || urlToWeb?.length == 0
        ) {
            return
        }
        val urlImage: String? = config.mObjectAds?.buttonNaviHome?.imageButton
        binding?.floatingButton?.let {
            ImageUtils.loadGlideFloatingButton(
                requireContext(), urlImage,
                it
            )
        }
        val sizeWith: Float? = config.mObjectAds?.buttonNaviHome?.size?.getWidth()?.toFloat()
        val sizeHeight: Float? = config.mObjectAds?.buttonNaviHome?.size?.getHeight()?.toFloat()
        binding?.floatingButton?.let {
            val layoutParams: ViewGroup.LayoutParams? = it.getLayoutParams()
            // Missing width or height become 0 dp.
            layoutParams!!.width = ImageUtils.dpToPx(sizeWith ?: 0f)
            layoutParams.height = ImageUtils.dpToPx(sizeHeight ?: 0f)
            it.setLayoutParams(layoutParams)
        }
        binding?.floatingButton?.setOnClickListener {
            if (!ViewUtils.getInstance().canClick()) return@setOnClickListener
            getNavigationManager()?.openDialogFragment(
                MyWebViewFragment.newInstance(urlToWeb ?: ""), true,
                NavigationManager.LayoutType.ADD
            )
        }
    }

    /**
     * Sends one reading-time event for the item at position. It skips the event when there is no
     * list, the position is past the last index, fewer than 3 seconds were read, or the position
     * matches the last one logged. For example, with 10 items, position 9 passes and 10 is
     * dropped, and timeView 2 is dropped.
     */
    private fun pushLog14Relation(position: Int, timeView: Int) {
        try {
            if (homeAdapter?.getDataList() == null || position > homeAdapter?.getDataList()!!.size - 1 || timeView < 3 || indexCheckPause == position) return

            homeAdapter?.getDataList()?.getOrNull(position)?.let { item ->
                // Position 1 is always logged; other items need a title and must not be a zone block
                if (position != 1 && (item.title == null || item.isNewZone())) return
                // Recorded before tracking, so a later call for the same position is skipped even
                // if this one throws.
                indexCheckPause = position
                // Uses the item's ids and box id, the fixed value "10001", a dspId that falls back
                // to -1, the algid, the stored user id with "-1" as its default, and the seconds
                // read.
                val readSapo = ReadSapo(
                    item.newsId, item.getBoxID().toString(), "10001",
                    item.dspId ?: -1, item.algid,
                    PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                    timeView
                )
                vcc.mobilenewsreader.mutilappnews.tracking.Module.getInstance(getBaseActivity()).track(readSapo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the SDK listener for this tag, then requestAds installs a fresh one and sends a new
     * request under the same id.
     */
    private fun refreshDataAds() {
        vccAds?.onVccAdsListener(tagName, null)
        requestAds()
    }

    /**
     * Does nothing unless hosted by MainActivity. Otherwise it registers the listener under
     * tagName, gives the SDK the content view along with the scroll and touch helpers, and
     * requests ads with requestAdsId. The path "/home/" is sent URL-encoded as "%2Fhome%2F".
     */
    private fun requestAds() {
        LogUtils.d("HomeFragment => requestAds => activity " + activity + " --- activity is Main " + (activity is MainActivity));
        if (activity == null || activity !is MainActivity) {
            return
        }

        val vccAds = VccAds.getInstance()
        this.vccAds = vccAds
        vccAds?.onVccAdsListener(tagName, vccAdsHandler())
        this.vccAds?.adSetupView(tagName, binding?.rltContent, onScroll, onTouch, binding?.rltContent)
        this.vccAds?.adRequest(
            tagName,
            requestAdsId.toString(),
            vcc.mobilenewsreader.libs.AppConstants.LIST_ZONE_ID_HOME,
            "1",
            "https://app.news.example/home",
            URLEncoder.encode("/home/", "UTF-8"),
            "0"
        )
    }

    /**
     * Shows the placeholder layout and starts the shimmer; hiddenCache reverses both.
     */
    private fun showCache() {
        binding?.progressBarLayout?.visibility = View.VISIBLE
        binding?.layoutShimmer?.shimmerLayout?.startShimmer()
    }

    /**
     * Most callbacks only log. catfishState records whether the catfish is expanded and passes the
     * raw state on as EventUpdateBottom, but only while MainFragment is the current screen.
     */
    private fun vccAdsHandler(): VccAdsListener {
        return object : VccAdsListener() {
            override fun adRequestFail(tag: String, requestId: String, adId: String, mes: String) {
                var log = String.format(
                    "ADSV2 AD REQUEST - Fail : tag[%s] - requestId[%s] - adId[%s] - mes[%s]",
                    tag, requestId, adId, mes
                )
                LogUtils.d(log)
            }

            override fun adRequestSuccess(
                tag: String,
                requestId: String,
                adId: String,
                adType: String
            ) {
                val log = String.format(
                    "ADSV2 AD REQUEST - Success : tag[%s] - requestId[%s] - adId[%s] - adType[%s]",
                    tag, requestId, adId, adType
                )
                LogUtils.d(log)
            }

            override fun initPrepare() {
                LogUtils.d("ADSV2 initPrepare home")
            }

            override fun initSuccess() {
                LogUtils.d("ADSV2 initSuccess home")
            }

            override fun catfishState(stateCatfish: String?) {
                super.catfishState(stateCatfish)
                // Any other state, including null, sets the flag to false, so PauseCatfish then
                // does nothing.
                sttCatfish = stateCatfish == "EXPAND"
                if (getNavigationManager()?.currentFragment is MainFragment) {
                    stateCatfish?.let { EventBus.getDefault().post(EventUpdateBottom(it)) }
                }
            }

            override fun sdkActiveState(state: String?) {
                super.sdkActiveState(state)
            }

            override fun requestComplete(state: String?) {
                super.requestComplete(state)
            }

            override fun adStorePrepared() {
                LogUtils.d("ADSV2 adStorePrepared home")
            }

            override fun closeAd(tag: String, requestId: String, adId: String) {
                super.closeAd(tag, requestId, adId)
                val log = String.format(
                    "ADSV2 AD CLOSE - Success : requestId[%s] - adId[%s] - tag[%s]",
                    requestId, adId, tag
                )
                LogUtils.d(log)
            }
        }
    }

    /**
     * Hands the current video holder an empty payload in place of ad JSON, so its content video is
     * set up without an ad.
     */
    override fun getAdsVideoFail() {
        val itemView: RecyclerView.ViewHolder? = binding?.rclTimeline?.findViewHolderForAdapterPosition(positionCurrent)
        if (itemView is HomeVideoHolder) {
            itemView.setupContentVideo(positionCurrent, "")
        } else if (itemView is HomePlusVideoHolder) {
            itemView.setupContentVideo(positionCurrent, "")
        } else if (itemView is NewZoneVideoHolder) {
            itemView.setupContentVideo(positionCurrent, "")
        } else if (itemView is HomeEmbedVideoHolder) {
            itemView.setupContentVideo(positionCurrent, "")
        }
    }

    /**
     * Takes the first ad whose zone_id parses to 2016263, the zone id sent in onLoadAdsVideoHome,
     * and passes it as JSON to the holder at positionCurrent. When no entry matches, no holder is
     * called, unlike the failure path.
     */
    override fun getAdsVideoSuccess(responseVideoAds: ResponseVideoAds) {
        val video: AdsVideo? = responseVideoAds.data?.firstOrNull { it.zone_id?.toInt() == 2016263 }

        video?.let {
            val itemView: RecyclerView.ViewHolder? = binding?.rclTimeline?.findViewHolderForAdapterPosition(positionCurrent)
            if (itemView is HomeVideoHolder) {
                itemView.setupContentVideo(positionCurrent, GsonUtil.toJson(it))
            } else if (itemView is HomePlusVideoHolder) {
                itemView.setupContentVideo(positionCurrent, GsonUtil.toJson(it))
            } else if (itemView is NewZoneVideoHolder) {
                itemView.setupContentVideo(positionCurrent, GsonUtil.toJson(it))
            } else if (itemView is HomeEmbedVideoHolder) {
                itemView.setupContentVideo(positionCurrent, GsonUtil.toJson(it))
            }
        }

    }

    override fun getListCarFail() {
    }

    /**
     * Only a response marked successful that carries data reaches the adapter; anything else
     * leaves the car list as it was.
     */
    override fun getListCarSuccess(listCar: ListCar?) {
        if (listCar == null || listCar.getSuccess() != true) {
            return
        }
        listCar.getData()?.let { homeAdapter?.setListCar(it) }
    }

    /**
     * Swaps the list for the try-again text, whose click calls onRefresh and hides itself, and
     * stops the spinner.
     */
    override fun getListHomeFail() {
        hiddenCache()
        binding?.tvTryAgain?.visibility = View.VISIBLE
        binding?.rclTimeline?.setVisibility(View.GONE)
        binding?.swipeHome?.setRefreshing(false)
    }

    override fun getListHomeSuccess(homeModel: HomeItem) {
        binding?.rclTimeline?.setVisibility(View.VISIBLE)
        binding?.tvTryAgain?.visibility = View.GONE

        // Saves the category box only when the key is absent, so later reloads never overwrite the
        // first saved categories.
        if (!PrefsUtil.getInstance(getBaseActivity()).checkPrefExits(AppConstants.KeySharePreferences.ZONE_CATEGORY)) {
            PrefsUtil.getInstance(getBaseActivity()).savePref(
                AppConstants.KeySharePreferences.ZONE_CATEGORY, Gson().toJson(
                    homeModel.categoriesBox
                )
            )
        }
        // Runs on the IO dispatcher in the fragment's lifecycleScope, so the work is cancelled
        // once that lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            HomeFragmentDataLoader.load(homeModel)
        }

        // Same fixed-string choice as in bindView: one branch fills the trend strip from
        // homeModel.trend, hiding it when the list is empty.
        if ("Genk".equals("kenh14", ignoreCase = true)) {
            if (homeModel.trend.isNotEmpty()) {
                trendAdapter = TrendAdapter(
                    requireContext(),
                    R.layout.item_trend, homeModel.trend, this, false, false, true
                )
                binding?.rclTrendHome?.setAdapter(trendAdapter)
                binding?.collapsingToolbarTrend?.visibility = View.VISIBLE
            } else {
                binding?.collapsingToolbarTrend?.visibility = View.GONE
            }
        }
        binding?.swipeHome?.setRefreshing(false)
        // The first result creates the adapter. Later results refresh its model, rebuild the ad
        // header and redraw only the header row, marked to reload its ads.
        if (homeAdapter == null) {
            homeAdapter =
                HomeAdapter(
                    requireContext(),
                    homeModel,
                    this,
                    playerController,
                    tagName,
                    requestIdAds,
                    tagName,
                    navigationManager
                )
            homeAdapter!!.setAdsHeader()
            binding?.rclTimeline?.setAdapter(homeAdapter)
        } else {
            homeAdapter!!.refreshHomeModel(homeModel)
            homeAdapter!!.setAdsHeader()
            val position: Int = homeAdapter!!.getAdsHeaderPosition()
            homeAdapter!!.setReloadAds(true)
            homeAdapter!!.notifyItemChanged(position)
        }
        hiddenCache()
        // The car list request is sent only under this fixed-string branch, and its result arrives
        // in getListCarSuccess or getListCarFail.
        if ("Genk".equals("autopro", ignoreCase = true)) {
            getMvpPresenter()?.getListCar(
                PostEntity(
                    AppConstants.CAR_APP_ID,
                    AppConstants.CAR_SECRET_KEY
                )
            )
        }
    }

    /**
     * Even on failure the waiting item gets onLoadFinish with an empty list, so it is told loading
     * is over.
     */
    override fun getRelationNewsFail() {
        onLoadingRelationTagOnItem?.onLoadFinish(emptyList())
    }

    /**
     * A response without news returns without calling back, so the waiting item gets no
     * onLoadFinish.
     */
    override fun getRelationNewsSuccess(model: RelationByTag) {
        val news = model.news ?: return
        onLoadingRelationTagOnItem?.onLoadFinish(news)
    }

    /**
     * Copies each recommended entry into a NewsRelation, turning algid into a string. When the
     * response or its list is null, no callback is made.
     */
    override fun getStreamRelationNewsSuccess(newsRelation: NewsRelationData?) {
        val listNews: ArrayList<NewsRelation>? = newsRelation?.recommend?.map {
            NewsRelation().apply {
                title = it.title
                avatar = it.image
                url = it.url
                newsId = it.id
                zoneName = it.categoryName
                alg_id = it.algid.toString()
                box = it.boxid
                distributionDate = it.publishDate
                type = it.type
            }
        }?.toCollection(ArrayList())

        listNews?.let {
            onLoadingRelationTagOnItem?.onLoadFinish(it)
        }
    }

    /**
     * Returns the binding as it stands, which is null before the view exists or after it is gone.
     */
    fun getViewFromOtherClass(): FragmentHomeBinding? {
        return binding
    }

    override fun hideLoading() {
    }

    override fun initArguments() {
    }

    override fun initView() {
        bindView()
    }

    /**
     * Gives the presenter the four Retrofit clients held by the base class, with this fragment as
     * its view.
     */
    override fun createPresenter(): HomePresenterImpl {
        return HomePresenterImpl(retrofitNew, retrofitAds, this, retrofitCar, retrofitRelation)
    }

    /**
     * Pauses visible ad videos before the throttle check, so even a rejected tap pauses them. An
     * accepted tap records the position for ShowRelationEvent, logs the current reading time and
     * opens the item as main-list news with "10001".
     */
    override fun onCLickLatestNew(latestNew: Data, position: Int, isSendLog2: Boolean) {
        try {
            pauseAdsVideo()
            if (!ViewUtils.getInstance()
                    .canClick() || !checkNetwork()
            ) return
            positionClickNow = position
            pushLog14WhenChangeTab()
            latestNew.positionLog2 = position
            onClickNews(
                latestNew,
                OptParDetailNews(
                    AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_MAIN,
                    "10001"
                ),
                isSendLog2
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the ad link with ACTION_VIEW. If no app can handle it, the exception is caught and
     * nothing opens.
     */
    override fun onClickAds(linkAds: String) {
        try {
            if (!ViewUtils.getInstance()
                    .canClick() || !checkNetwork()
            ) return
            val video: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkAds))
            startActivity(video)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the car screen with the chosen company and a JSON array of every company in the
     * adapter's car list, with nulls dropped; for example A, null, B become ["A","B"]. With no car
     * list, Gson writes "null".
     */
    override fun onClickFindCarCost(data: vcc.mobilenewsreader.mutilappnews.model.car.Data?) {
        if (!ViewUtils.getInstance()
                .canClick() || !checkNetwork()
        ) return
        getNavigationManager()?.openFragment(
            CarFragment.newInstance(
                data?.company, Gson().toJson(
                    homeAdapter?.getListDataCar()?.map { p: vcc.mobilenewsreader.mutilappnews.model.car.Data -> p.company }
                        ?.filterNotNull()?.toCollection(
                            ArrayList()
                        )
                )
            ), true, NavigationManager.LayoutType.ADD, true
        )
    }

    /**
     * Opens the full video dialog with the id as a string, 0, the row position and "10001".
     */
    override fun onClickFullVideo(videoId: Long, position: Int) {
        try {
            if (!ViewUtils.getInstance()
                    .canClick() || !checkNetwork()
            ) return
            getNavigationManager()?.openDialogFragment(
                FullVideoFragment.newInstance(
                    videoId.toString(), 0, position, "10001"
                ), true, NavigationManager.LayoutType.ADD
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Category id "0" opens the video category screen. Otherwise one fixed-string branch opens
     * ZoneTabFragment, and the rest open ZoneFragment. A null data gives a false id check and a
     * zone id of "null".
     */
    override fun onClickItemCategoty(data: Data?, position: Int) {
        try {
            if (!ViewUtils.getInstance()
                    .canClick() || !checkNetwork()
            ) return
            if (data?.id.equals("0", ignoreCase = true)) {
                getNavigationManager()?.openFragment(
                    VideoCategoryFragment.newInstance(0),
                    true, NavigationManager.LayoutType.ADD, true
                )
                return
            }

            if ("Genk".lowercase() == "cafebiz") {
                getNavigationManager()?.openFragment(
                    ZoneTabFragment.newInstance(
                        data?.idZone.toString(),
                        data?.name ?: ""
                    ), true, NavigationManager.LayoutType.ADD, true
                )
                return
            }
            // The third argument is true only when the lowercased name equals "bảng giá xe",
            // ignoring case.
            getNavigationManager()?.openFragment(
                ZoneFragment.newInstance(
                    data?.idZone.toString(),
                    data?.name ?: "",
                    data?.name?.lowercase()
                        .equals("bảng giá xe", ignoreCase = true)
                ), true,
                NavigationManager.LayoutType.ADD, true
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onClickItemGame(data: Data) {
        if (!ViewUtils.getInstance()
                .canClick() || !checkNetwork()
        ) return
        if (data.downloadUrl?.startsWith("http://") != true && data.downloadUrl?.startsWith("https://") != true) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://" + data.downloadUrl)
            )
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            getContext()?.startActivity(intent)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.downloadUrl))
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        getContext()?.startActivity(intent)
    }

    /**
     * The parameter hides the field of the same name, so the tag passed to LastestNewFragment is
     * the clicked one, not the ad key.
     */
    override fun onClickItemMyCafeBiz(tagName: String) {
        if (!ViewUtils.getInstance()
                .canClick() || !checkNetwork()
        ) return
        getNavigationManager()?.openFragment(
            LastestNewFragment.newInstance(
                3,
                tagName, ""
            ), true, NavigationManager.LayoutType.ADD, true
        )
    }

    /**
     * Like onCLickLatestNew, but it neither pauses ad videos nor records positionClickNow, and it
     * passes false as the log flag.
     */
    override fun onClickItemNativeOther(data: Data, position: Int) {
        try {
            if (!ViewUtils.getInstance()
                    .canClick() || !checkNetwork()
            ) return

            pushLog14WhenChangeTab()
            data.positionLog2 = position
            onClickNews(
                data,
                OptParDetailNews(
                    AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_MAIN,
                    "10001"
                ),
                false
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs a CLICK_TAG event with count 1, the item id and "10001", then opens the trend through
     * the base class.
     */
    override fun onClickItemTrend(data: Data) {
        try {
            if (!ViewUtils.getInstance()
                    .canClick() || !checkNetwork()
            ) return
            vcc.mobilenewsreader.mutilappnews.tracking.Module.getInstance(context)
                .logItemTag(
                    vcc.mobilenewsreader.mutilappnews.tracking.event.Data.Event.CLICK_TAG.id,
                    1,
                    data.id, "10001"
                )
            onClickTrendData(data, "10001")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the video category screen at index 0 every time; the clicked video and position are
     * not used.
     */
    override fun onClickItemVideo(video: VideoData?, position: Int) {
        try {
            if (!ViewUtils.getInstance()
                    .canClick() || !checkNetwork()
            ) return
            getNavigationManager()?.openFragment(
                VideoCategoryFragment.newInstance(0),
                true, NavigationManager.LayoutType.ADD, true
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the callback before checking the id, so an item without newsId still replaces the
     * pending waiter but sends no request. Otherwise it asks for 10 stream-relation items for this
     * device.
     */
    override fun onClickRelationTagOnItem(
        data: Data,
        position: Int,
        onLoading: OnLoadRelationNews
    ) {
        try {
            if (!ViewUtils.getInstance()
                    .canClick() || !checkNetwork()
            ) return
            onLoadingRelationTagOnItem = onLoading
            val id = data.newsId ?: return
            mvpPresenter?.getStreamRelationNews(
                CommonUtils.getDeviceId(getBaseActivity()),
                id,
                10
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pauses the player before tapIconHome either reloads or scrolls to the top.
     */
    override fun onClickReloadHome() {
        if (!ViewUtils.getInstance()
                .canClick() || !checkNetwork()
        ) return
        playerController.pause()
        tapIconHome()
    }

    override fun onClickToYoutube() {
        if (!ViewUtils.getInstance()
                .canClick() || !checkNetwork()
        ) return
        goToYoutube()
    }

    /**
     * The brand is a fixed lowercased string: one brand opens YouTube, another shows a web view
     * dialog, and any other does nothing.
     */
    override fun onClickTopBar() {
        val brand: String = "Genk".lowercase()
        if (brand == "autopro") {
            goToYoutube()
            return
        }
        if (brand == "afamily") {
            PopupWebViewCommon.showDialog(getBaseActivity(), R.layout.dialog_webview_tarot)
        }
    }

    /**
     * Logs the reading time of the last item before the fragment goes away.
     */
    override fun onDestroy() {
        pushLog14WhenChangeTab()
        super.onDestroy()
    }

    /**
     * Builds a 640x320 ad-video request for zone "2016263" with this package, the stored user id,
     * device ids and the video link, and uses tag "5" when tagAds is empty. The answer is routed
     * by positionCurrent, not by the caller's position.
     */
    override fun onLoadAdsVideoHome(adsVideo: String?, url: String?, tagAds: String?) {
        try {
            val packageName: String = requireContext().getPackageName()
            val userId: String = PrefsUtil.getInstance(requireContext())
                .getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
            val deviceId: String = AppConstants.ifads
            val deviceGUID: String = CommonUtils.getDeviceId(requireContext())
            val adsBanner: String = AppConstants.BANNER_ID
            val linkVideo: String? = RequestModelAdsVideo().getlinkVideo(url)
            val tag: String? = if (CommonUtils.isNullOrEmpty(tagAds)) "5" else tagAds

            val request: RequestModelAdsVideo = RequestModelAdsVideo(
                "2016263", packageName, null, null,
                userId, deviceId,
                deviceGUID, 640, 320, null,
                1, null, linkVideo, "tabhome",
                "1", adsBanner, tag, null
            )
            getMvpPresenter()?.getAdsVideo(request.getMap())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs reading time and pauses visible ad videos whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        pushLog14WhenChangeTab()
        pauseAdsVideo()
    }

    /**
     * Shows the spinner and shimmer at once, then after 500 ms resets the ad listener and reloads
     * the list. The delayed step is skipped when the fragment has no parent fragment by then.
     */
    override fun onRefresh() {
        try {
            binding?.swipeHome?.setRefreshing(true)
            showCache()
            indexScrollPage = 0
            Handler(Looper.getMainLooper()).postDelayed({
                if (parentFragment == null) return@postDelayed
                refreshDataAds()
                getMvpPresenter()?.getListHome(PostEntity())
            }, 500)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts a new reading interval, so time spent away is not counted, and resumes visible ad
     * videos only when MainFragment is current.
     */
    override fun onResume() {
        super.onResume()
        durationDelay = System.currentTimeMillis()
        if (getNavigationManager()?.currentFragment is MainFragment) {
            resumeAdsVideo()
        }
    }

    /**
     * Each report closes the reading interval. Example: lastIndexLog14 is 2, a report for 3
     * arrives 5000 ms after the last, so item 2 is logged with 5 seconds and lastIndexLog14
     * becomes 3. Scrolling back up logs nothing but still resets the timer, and 2999 ms divides
     * down to 2 seconds, which pushLog14Relation drops.
     */
    override fun onScrolled(positionScroll: Int) {
        LogUtils.d("HomeFragment  onScrolled position $positionScroll")
        addAds()
        dectectHolderAds()
        var duration = (System.currentTimeMillis() - durationDelay).toInt()
        durationDelay = System.currentTimeMillis()
        if (lastIndexLog14 < positionScroll) {
            pushLog14Relation(lastIndexLog14, duration / 1000)
            lastIndexLog14 = positionScroll
        }

        // Video setup runs only when the centred row changes, so repeated reports for the same row
        // do nothing more.
        if (positionCurrent != positionScroll) {
            positionCurrent = positionScroll
            val itemView: RecyclerView.ViewHolder? =
                binding?.rclTimeline?.findViewHolderForAdapterPosition(positionCurrent)

            if (itemView is HomeVideoHolder) {
                itemView.setupAdsVideo(positionCurrent)
                return
            } else if (itemView is HomePlusVideoHolder) {
                itemView.setupAdsVideo(positionCurrent)
                return
            } else if (itemView is NewZoneVideoHolder) {
                itemView.setupAdsVideo(positionCurrent)
                return
            } else if (itemView is HomeEmbedVideoHolder) {
                itemView.setupAdsVideo(positionCurrent)
                return
            } else {
                LogUtils.d("HomeFragment  onScrolled else position " + positionScroll)
                // A non-video centred row pauses the player unless it is the second-to-last row.
                if (positionScroll != homeAdapter!!.getDataList()!!.size - 2) {
                    LogUtils.d("HomeFragment  onScrolled pause position " + positionScroll)
                    playerController.pause()
                    return
                }
                // On the second-to-last row, looks one row ahead. With 12 items, position 10
                // checks row 11, and if that row is a plus or embed video holder and nothing is
                // playing, positionCurrent moves to 11 and that row is set up.
                if (positionScroll == homeAdapter!!.getDataList()!!.size - 2) {
                    val holderPlus: RecyclerView.ViewHolder? =
                        binding?.rclTimeline?.findViewHolderForAdapterPosition(positionScroll + 1)

                    if (holderPlus is HomePlusVideoHolder) {
                        if (!playerController.isPlaying()) {
                            positionCurrent = positionScroll + 1
                            LogUtils.d(
                                "HomeFragment  onScrolled HomePlusVideoHolder positionCurrent $positionCurrent"
                            )
                            holderPlus.setupAdsVideo(positionCurrent)
                            return
                        }
                    }

                    if (holderPlus is HomeEmbedVideoHolder) {
                        if (!playerController.isPlaying()) {
                            positionCurrent = positionScroll + 1
                            holderPlus.setupAdsVideo(positionCurrent)
                            return
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registers only if not already registered, so a repeated onStart does not throw a
        // double-registration error.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStartScroll(position: Int) {
        LogUtils.d("HomeFragment onStartScroll position $position")
    }

    override fun onStop() {
        super.onStop()
        // Events posted while the fragment is stopped are not received.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Closes the current reading interval and logs it against lastIndexLog14, the deepest row
     * reached. It is public so callers outside this class can log when the user switches tabs.
     */
    fun pushLog14WhenChangeTab() {
        var duration: Int = (System.currentTimeMillis() - durationDelay).toInt()
        durationDelay = System.currentTimeMillis()
        pushLog14Relation(lastIndexLog14, duration / 1000)
    }

    /**
     * Plays the ad video in every visible ad holder, whatever share of the row is on screen,
     * unlike the 70 percent check in dectectHolderAds.
     */
    fun resumeAdsVideo() {
        if (binding?.rclTimeline == null) {
            return
        }
        val layoutManager: LinearLayoutManager = binding?.rclTimeline?.getLayoutManager() as LinearLayoutManager
        val start: Int = layoutManager.findFirstVisibleItemPosition()
        val layoutManager1: LinearLayoutManager = binding?.rclTimeline?.getLayoutManager() as LinearLayoutManager
        val end: Int = layoutManager1.findLastVisibleItemPosition()
        var i: Int = start
        while (i <= end) {
            val itemView: RecyclerView.ViewHolder? = binding?.rclTimeline?.findViewHolderForLayoutPosition(i)
            if (itemView is AdsSdkHolder) {
                itemView.playVideoAds()
            }
            i++
        }
    }

    /**
     * Pauses the ad video in every visible ad holder; it is called before a news click and on
     * pause.
     */
    private fun pauseAdsVideo() {
        if (binding?.rclTimeline == null) {
            return
        }
        val layoutManager: LinearLayoutManager = binding?.rclTimeline?.getLayoutManager() as LinearLayoutManager
        val start: Int = layoutManager.findFirstVisibleItemPosition()
        val layoutManager1: LinearLayoutManager = binding?.rclTimeline?.getLayoutManager() as LinearLayoutManager
        val end: Int = layoutManager1.findLastVisibleItemPosition()
        var i: Int = start
        while (i <= end) {
            val itemView: RecyclerView.ViewHolder? = binding?.rclTimeline?.findViewHolderForLayoutPosition(i)
            if (itemView is AdsSdkHolder) {
                itemView.pauseVideoAds()
            }
            i++
        }
    }

    override fun showLoading() {
    }

    /**
     * Picks an action from the first fully visible row: row 0 reloads, rows up to 20 scroll
     * smoothly to the top, and anything further jumps there at once. For example, 15 scrolls
     * smoothly and 40 jumps. With no fully visible row the value is -1, which falls into the
     * smooth-scroll case.
     */
    fun tapIconHome() {
        if (binding?.rclTimeline == null || homeAdapter == null) return

        val model: LinearLayoutManager = binding?.rclTimeline?.getLayoutManager() as LinearLayoutManager
        val position: Int = model.findFirstCompletelyVisibleItemPosition()

        when (position) {
            0 -> onRefresh()
            else -> if (position <= 20) {
                binding?.rclTimeline?.smoothScrollToPosition(0)
            } else {
                binding?.rclTimeline?.scrollToPosition(0)
            }
        }
    }
}
