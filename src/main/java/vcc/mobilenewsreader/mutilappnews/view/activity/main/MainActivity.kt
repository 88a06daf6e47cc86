/*
 * Hosts the app's single main screen: it loads the main fragment into the content container and
 * opens article, zone or video screens from dynamic links received at launch or through a new
 * intent. It reports open, first-install, update, pause, resume and close events to the tracking
 * module, tagged with a page id chosen from whichever fragment the navigation manager has on top.
 * A runtime broadcast receiver starts or cancels a reload countdown timer, and onStart, onResume
 * and onDestroy also cancel it. isStartedApp is false until the first onPause, so the open-app
 * event is sent only on the first start and resume tracking only after a pause.
 */
package vcc.mobilenewsreader.mutilappnews.view.activity.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.gson.Gson
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.base.BaseActivity
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.eventbus.PauseAudio
import vcc.mobilenewsreader.mutilappnews.model.ConfigResponse
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.home.CategoriesBox
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController
import vcc.mobilenewsreader.mutilappnews.tracking.Module
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.CloseApp
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.FirstOpenApp
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.LoginAndComeOut
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.PauseApp
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.ResumeApp
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.UpdateApp
import vcc.mobilenewsreader.mutilappnews.ui.transformationlayout.onTransformationStartContainer
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.ClientIO2
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.utils.PopupWebViewCommon
import vcc.mobilenewsreader.mutilappnews.utils.PopupWindowCommon
import vcc.mobilenewsreader.mutilappnews.utils.PrefsOldAppUtil
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.utils.dismissAllDialog
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.DetailNewsFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.child.ChildDetailNewsFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.LastestNewFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.main.MainFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.notify.detail.NotiDetailFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.search.SearchFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.category.VideoCategoryFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_screen_video.FullScreenVideoFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_video.FullVideoFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.zone.ListZoneVideoFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.itemzone.ZoneFragment

/**
 * The presenter is a plain BasePresenter, so every behaviour here lives in the activity's own
 * lifecycle callbacks and the receiver.
 */
class MainActivity : BaseActivity<BaseView, BasePresenter<BaseView>>() {
    /**
     * Used both when asking for the notification permission and when matching the result in
     * onRequestPermissionsResult, so the two must stay equal.
     */
    private var REQUEST_CODE = 1004
    /**
     * Assigned in onCreate; onRequestPermissionsResult and onNewIntent use it without a check, so
     * they rely on onCreate having run first.
     */
    private lateinit var mainFragment: MainFragment
    /**
     * Set to true in onPause and never reset here, so it tells onStart and onResume whether this
     * activity has already been in the background once.
     */
    var isStartedApp = false

    override fun createPresenter(): BasePresenter<BaseView> {
        return BasePresenter()
    }

    /**
     * Every touch first hides the soft keyboard, then is dispatched normally; a null event, or an
     * IllegalArgumentException thrown during dispatch, is reported as not handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            CommonUtils.hideKeyboard(this)
            return if (ev != null) {
                super.dispatchTouchEvent(ev)
            } else false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return false
    }

    override fun createNavigationManager(): NavigationManager {
        return NavigationManager(this, R.id.layout_contain_content)
    }

    /**
     * onTransformationStartContainer is called ahead of super.onCreate, and the main fragment is
     * opened by replace with no back-stack entry, so it becomes the root screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        onTransformationStartContainer(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // SOUND_SETUP is reset to false every time this activity is created.
        PrefsUtil.getInstance(baseContext).savePref(AppConstants.KeySharePreferences.SOUND_SETUP, false)
        // Both extras may be absent, in which case MainFragment.newInstance receives null for
        // them.
        mainFragment = MainFragment.newInstance(intent.getStringExtra(AppConstants.KeyTypeDetailNative.KEY_DATA), intent.getStringExtra(AppConstants.KeyTypeDetailNative.KEY_DATA_FROM_FIREBASE))
        if (navigationManager != null) navigationManager!!.openFragment(mainFragment, false, NavigationManager.LayoutType.REPLACE, false)
        LogUtils.d("MainActivity onCreate")
        // Runs after the main fragment is opened, so any delayed screen from a link is added on
        // top of it.
        checkDeepLink()
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION.REALOAD.ALLAPP")
        intentFilter.addAction("ACTION.RESUME.ALLAPP")
        // From API 33 the receiver is registered through ContextCompat with an explicit exported
        // flag, because newer platforms require a flag for receivers registered at runtime; older
        // ones use the plain call.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            ContextCompat.registerReceiver(
                    baseContext,
                    broadcastReceiver,
                    intentFilter, ContextCompat.RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(broadcastReceiver, intentFilter)
        }
    }

    /**
     * Below Android 13 no runtime permission is needed, and if it is already granted nothing
     * happens; only otherwise is the system prompt shown. It is called only on first open, from
     * loggingUpdateApp.
     */
    private fun askNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
        }
    }

    /**
     * Only the first result is read because exactly one permission is requested. On a grant, the
     * current enabled state is passed to the main fragment as 1 or 0; a denial changes nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val notificationManagerCompat = NotificationManagerCompat.from(this)
                val enables = if (notificationManagerCompat.areNotificationsEnabled()) 1 else 0
                mainFragment.updateNotify(enables)
            }
        }
    }

    /**
     * Reads the activity's current intent, which onNewIntent replaces before calling here. Any
     * exception from the lookup is caught and only printed, and failures of the task are logged.
     */
    private fun checkDeepLink() {
        try {
            // This runs from onCreate and onNewIntent (on the intent just received), so each link
            // is checked once; a successful lookup opens its screen after the delay.
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener(
                    this
            ) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                if (pendingDynamicLinkData != null && pendingDynamicLinkData.link != null) {
                    // The link is handled 700 ms after the lookup succeeds, on the main thread;
                    // return@postDelayed only ends this posted run.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        val deepLink = pendingDynamicLinkData.link.toString()
                        // Article links carry a numeric news id followed by .htm or .chn
                        val pattern2 = Pattern.compile("([0-9]+)(.htm|.chn)")
                        val matcher2 = pattern2.matcher(deepLink)
                        if (matcher2.find()) {
                            val path = matcher2.group(1)
                            // Only digit runs of 14 or more are treated as news ids; for example a
                            // run of 5 digits before .htm is ignored and nothing opens.
                            if (path == null || path.length < 14) return@postDelayed
                            LogUtils.d("MainActivity checkDeepLink Matched: $path")
                            // The matched id and the full link are put into a Data object,
                            // serialised with Gson and passed to DetailNewsFragment, which is
                            // added as a dialog fragment on top.
                            val data = Data()
                            data.newsId = matcher2.group(1)
                            data.url = deepLink
                            data.type = -1
                            data.boxID = 0
                            if (navigationManager != null) {
                                val data1 = Gson().toJson(data)
                                navigationManager!!.openDialogFragment(DetailNewsFragment.newInstance(data1, AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_MAIN, "10001", "10001"), true, NavigationManager.LayoutType.ADD)
                            }
                        } else {
                            LogUtils.d("MainActivity checkDeepLink no Matched")
                            // Without a stored ZONE_CATEGORY value nothing opens; the stored JSON
                            // is parsed into CategoriesBox to match the link against zone names.
                            if (PrefsUtil.getInstance(this@MainActivity).checkPrefExits(AppConstants.KeySharePreferences.ZONE_CATEGORY)) {
                                try {
                                    val mCategoriesBox = Gson().fromJson(PrefsUtil.getInstance(this@MainActivity).getPref(AppConstants.KeySharePreferences.ZONE_CATEGORY, ""), CategoriesBox::class.java)
                                    // The zone name is the text between the last slash and the
                                    // last dot, so a link whose last segment is video.chn gives
                                    // video. If the last dot comes before the last slash,
                                    // substring throws and the catch below swallows it.
                                    val zoneName = deepLink.substring(deepLink.lastIndexOf("/") + 1, deepLink.lastIndexOf("."))
                                    if (mCategoriesBox != null && mCategoriesBox.data != null) {
                                        // Names are compared without case and only the first
                                        // matching zone is opened, because of the break.
                                        for (data in mCategoriesBox.data!!) {
                                            if (data.name.equals(zoneName, ignoreCase = true)) {
                                                if (data.name.equals("video", ignoreCase = true)) {
                                                    if (navigationManager != null) {
                                                        navigationManager!!.openFragment(VideoCategoryFragment.newInstance(0), true, NavigationManager.LayoutType.ADD, true)
                                                    }
                                                } else {
                                                    if (navigationManager != null) {
                                                        // zoneId is used unless it equals 0, in which case
                                                        // the item's id is used; for example zoneId 0 and id
                                                        // 15 open zone "15".
                                                        navigationManager!!.openFragment(ZoneFragment.newInstance((if (data.zoneId == null || data.zoneId != 0) data.zoneId else data.id).toString() + "", data.name ?: ""), true, NavigationManager.LayoutType.ADD, true)
                                                    }
                                                }
                                                break
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }, 700)
                }
            }.addOnFailureListener(this) { e: Exception -> LogUtils.e("MainActivity Exception $e") }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a CloseApp event whose page id depends on the fragment on top: MainFragment gives its
     * current tab, LastestNewFragment its page id, the other listed types fixed ids. Unlike
     * trackPauseResume, NotiDetailFragment is not matched here, so nothing is tracked when it or
     * any unlisted fragment is on top.
     */
    override fun onDestroy() {
        if (navigationManager != null && navigationManager!!.currentFragment != null) {
            if (navigationManager!!.currentFragment is MainFragment) {
                val mainFragment = navigationManager!!.currentFragment as MainFragment
                Module.getInstance(this).track(CloseApp(mainFragment.getTabCur(), PrefsUtil.getInstance(this).getPref(
                        AppConstants.KeySharePreferences.ID_VIETID, "-1")))
            } else if (navigationManager!!.currentFragment is DetailNewsFragment) {
                Module.getInstance(this).track(CloseApp("10010", PrefsUtil.getInstance(this).getPref(
                        AppConstants.KeySharePreferences.ID_VIETID, "-1")))
            } else if (navigationManager!!.currentFragment is ChildDetailNewsFragment) {
                Module.getInstance(this).track(CloseApp("10010", PrefsUtil.getInstance(this).getPref(
                        AppConstants.KeySharePreferences.ID_VIETID, "-1")))
            } else if (navigationManager!!.currentFragment is SearchFragment) {
                Module.getInstance(this).track(CloseApp("10023", PrefsUtil.getInstance(this).getPref(
                        AppConstants.KeySharePreferences.ID_VIETID, "-1")))
            } else if (navigationManager!!.currentFragment is LastestNewFragment) {
                val mainFragment = navigationManager!!.currentFragment as LastestNewFragment
                Module.getInstance(this).track(CloseApp(mainFragment.getPageId(), PrefsUtil.getInstance(this).getPref(
                        AppConstants.KeySharePreferences.ID_VIETID, "-1")))
            } else if (navigationManager!!.currentFragment is FullScreenVideoFragment) {
                Module.getInstance(this).track(CloseApp("10027", PrefsUtil.getInstance(this).getPref(
                        AppConstants.KeySharePreferences.ID_VIETID, "-1")))
            } else if (navigationManager!!.currentFragment is ZoneFragment) {
                Module.getInstance(this).track(CloseApp("10004", PrefsUtil.getInstance(this).getPref(
                        AppConstants.KeySharePreferences.ID_VIETID, "-1")))
            } else if (navigationManager!!.currentFragment is FullVideoFragment) {
                Module.getInstance(this).track(CloseApp("10027", PrefsUtil.getInstance(this).getPref(
                        AppConstants.KeySharePreferences.ID_VIETID, "-1")))
            } else if (navigationManager!!.currentFragment is ListZoneVideoFragment) {
                Module.getInstance(this).track(CloseApp("10032", PrefsUtil.getInstance(this).getPref(
                        AppConstants.KeySharePreferences.ID_VIETID, "-1")))
            }
        }
        // Cleanup runs before super.onDestroy: image memory cache cleared, socket disconnected,
        // timer cancelled and the receiver unregistered.
        Glide.get(this).clearMemory()
        ClientIO2.getInstance(this).disconnectSocket()
        if (countDownTimer != null) countDownTimer!!.cancel()
        countDownTimer = null
        unregisterReceiver(broadcastReceiver)
        LogUtils.d("MyApplication  onDestroy MainActivity")
        super.onDestroy()
    }

    /**
     * Created only by the reload broadcast; onStart, onResume and onDestroy cancel it and set it
     * to null, so a timer never outlives a return to the foreground.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Registered in onCreate for the reload and resume actions only.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            try {
                if ("ACTION.REALOAD.ALLAPP" == action) {
                    LogUtils.d("MainActivity onStop isIsReload  " + CommonUtils.isIsReload())
                    // A timer starts only when CommonUtils reports reload enabled, a config
                    // response can be read and its thumbnail time is not null.
                    if (CommonUtils.isIsReload()) {
                        val configResponse = ConfigResponse.getResponseFromJson(this@MainActivity)
                        if (configResponse != null) {
                            val thumnail = configResponse.timeThumnail
                            if (thumnail != null) {
                                // timeThumnail is in seconds: an empty value gives 30 * 60 * 1000
                                // = 1,800,000 ms, while "120" gives 120 * 1000 = 120,000 ms. A
                                // non-numeric value makes toLong throw, which the outer catch
                                // prints.
                                countDownTimer = ReloadCountDownTimer(this@MainActivity, context, if (thumnail.isEmpty()) (30 * 60 * 1000).toLong() else (thumnail.toLong() * 1000))
                                if (countDownTimer != null) countDownTimer!!.start()
                            }
                        }
                    }
                } else if ("ACTION.RESUME.ALLAPP" == action) {
                    // Cancels the timer but keeps the reference; onStart and onResume clear it.
                    if (countDownTimer != null) countDownTimer!!.cancel()
                    LogUtils.d("MainActivity   cancel")
                } else if ("ACTION.KILL.APP" == action) {
                    LogUtils.d("MainActivity toolkit call")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Open popups and dialogs are closed before the new intent is applied. setIntent must come
     * before checkDeepLink, because that method reads the activity's intent property.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            if (!CommonUtils.isNullOrEmpty(PopupWindowCommon.getInstance())) {
                if (PopupWindowCommon.getInstance().isShowingPopup) {
                    PopupWindowCommon.getInstance().dismiss()
                }
                PopupWebViewCommon.checkDimiss()
            }
            dismissAllDialog(supportFragmentManager)
            setIntent(intent)
            // The main fragment gets the new intent before the deep-link check runs.
            mainFragment.onNewIntent(intent)
            checkDeepLink()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("MainActivity onResume")
        // Reports activation to the Facebook app events logger on each resume.
        if (application != null) AppEventsLogger.activateApp(application)
        if (countDownTimer != null) countDownTimer!!.cancel()
        countDownTimer = null
        // Resume is tracked only after at least one pause, and not when returning from the login
        // flow; that case sends LoginAndComeOut with the stored login page id once and clears the
        // flag.
        if (isStartedApp && !CommonUtils.isLoginAndOut) trackPauseResume(false)
        if (CommonUtils.isLoginAndOut) {
            Module.getInstance(this).track(LoginAndComeOut(CommonUtils.pageIdLogin))
            CommonUtils.isLoginAndOut = false
        }
    }

    /**
     * Clears any pending reload timer, then runs the install, update and open-app logging.
     */
    override fun onStart() {
        super.onStart()
        if (countDownTimer != null) countDownTimer!!.cancel()
        countDownTimer = null
        loggingUpdateApp()
        LogUtils.d("MainActivity onStart")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.d("MyApplication  onStop MainActivity")
    }

    /**
     * Marks the app as started, tracks the pause unless the login flow is in progress, pauses the
     * shared player and posts PauseAudio on the EventBus for other listeners.
     */
    override fun onPause() {
        super.onPause()
        isStartedApp = true
        if (!CommonUtils.isLoginAndOut) trackPauseResume(true)
        PlayerController.getInstance(this).pause()
        EventBus.getDefault().post(PauseAudio())
        LogUtils.d("MyApplication  onPause MainActivity")
    }

    /**
     * Builds a PauseApp or ResumeApp event from the stored user id, with "-1" when none is saved,
     * and the given page id.
     */
    private fun pushLogPauseResume(pageId: String, isPause: Boolean) {
        if (isPause) {
            val pauseApp = PauseApp(PrefsUtil.getInstance(this).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"), pageId)
            Module.getInstance(this).track(pauseApp)
        } else {
            val resumeApp = ResumeApp(PrefsUtil.getInstance(this).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"), pageId)
            Module.getInstance(this).track(resumeApp)
        }
    }

    /**
     * Maps the fragment on top to a page id: MainFragment uses its current tab, LastestNewFragment
     * its page id, and the other listed types fixed ids. If no fragment is on top or its type is
     * not listed, nothing is tracked.
     */
    private fun trackPauseResume(isPause: Boolean) {
        if (navigationManager != null && navigationManager!!.currentFragment != null) {
            if (navigationManager!!.currentFragment is MainFragment) {
                val mainFragment = navigationManager!!.currentFragment as MainFragment
                pushLogPauseResume(mainFragment.getTabCur(), isPause)
            } else if (navigationManager!!.currentFragment is DetailNewsFragment) {
                pushLogPauseResume("10010", isPause)
            } else if (navigationManager!!.currentFragment is NotiDetailFragment) {
                pushLogPauseResume("10010", isPause)
            } else if (navigationManager!!.currentFragment is ChildDetailNewsFragment) {
                pushLogPauseResume("10010", isPause)
            } else if (navigationManager!!.currentFragment is SearchFragment) {
                pushLogPauseResume("10023", isPause)
            } else if (navigationManager!!.currentFragment is LastestNewFragment) {
                val mainFragment = navigationManager!!.currentFragment as LastestNewFragment
                pushLogPauseResume(mainFragment.getPageId(), isPause)
            } else if (navigationManager!!.currentFragment is FullScreenVideoFragment) {
                pushLogPauseResume("10027", isPause)
            } else if (navigationManager!!.currentFragment is ZoneFragment) {
                pushLogPauseResume("10004", isPause)
            } else if (navigationManager!!.currentFragment is FullVideoFragment) {
                pushLogPauseResume("10027", isPause)
            } else if (navigationManager!!.currentFragment is ListZoneVideoFragment) {
                pushLogPauseResume("10032", isPause)
            }
        }
    }

    /**
     * Sends the open-app event: the notification value is 2 on API levels above 31 without
     * querying, otherwise 1 or 0 from the enabled state. The screen id is "10001" when the intent
     * carries isInitedSdk true and "10005" in every other case.
     */
    private fun logOpenApp() {
        var enables: Int
        var isScreenID = false
        val manager = Module.getInstance(this)
        enables = if (Build.VERSION.SDK_INT > 31) {
            2
        } else {
            val notificationManagerCompat = NotificationManagerCompat.from(this)
            if (notificationManagerCompat.areNotificationsEnabled()) 1 else 0
        }
        val userId = PrefsUtil.getInstance(this).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
        val screenId: String?
        if (intent != null && intent.extras != null) {
            isScreenID = intent.extras!!.getBoolean("isInitedSdk", false)
        }
        screenId = if (isScreenID) "10001" else "10005"
        manager.trackOpenApp(enables.toString() + "", userId, screenId)
    }

    /**
     * First install is detected only when both the older preference store and the current one
     * still hold their default true for the first-open flag. In that case it tracks FirstOpenApp,
     * logs the open, asks for notifications and stores the flag and the constant 381 so this
     * branch runs once.
     */
    private fun loggingUpdateApp() {
        val flagFisrtOpenApp = PrefsOldAppUtil.getInstance(this).getPref("first_open_app_", true) as Boolean
        val isNoInstall = PrefsUtil.getInstance(this).getPref(AppConstants.KeySharePreferences.FIRST_OPEN_APP, true) as Boolean
        val code = 381
        if (flagFisrtOpenApp && isNoInstall) {
            Module.getInstance(this).track(FirstOpenApp())
            logOpenApp()
            askNotificationPermission()
            PrefsUtil.getInstance(this).savePref(AppConstants.KeySharePreferences.FIRST_OPEN_APP, false)
            PrefsUtil.getInstance(this).savePref(AppConstants.KeySharePreferences.OLD_VERSION_APP, code)
            LogUtils.d("MainActivity First install")
        } else {
            // On later starts, a stored version below 381 (or -1 when none is stored) sends
            // UpdateApp with the old value and then stores 381, so the event fires once per
            // upgrade.
            val versionCodeOld = PrefsUtil.getInstance(this).getPref(AppConstants.KeySharePreferences.OLD_VERSION_APP, -1) as Int
            if (versionCodeOld < code) {
                Module.getInstance(this).track(UpdateApp(AppConstants.ifads, versionCodeOld))
                PrefsUtil.getInstance(this).savePref(AppConstants.KeySharePreferences.OLD_VERSION_APP, code)
            }
            // The open-app event is sent only before the first pause, so coming back from the
            // background does not count as a new open. Unlike logOpenApp, the notification value
            // here is always 1 or 0.
            if (!isStartedApp) {
                var screenID = "10005"
                val manager = Module.getInstance(this)
                val notificationManagerCompat = NotificationManagerCompat.from(this)
                val enables = if (notificationManagerCompat.areNotificationsEnabled()) 1 else 0
                val userId = PrefsUtil.getInstance(this).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1")
                if (intent != null && intent.extras != null) screenID = if (intent.extras!!.getBoolean("isInitedSdk", false)) "10001" else "10005"
                manager.trackOpenApp(enables.toString() + "", userId, screenID)
            }
        }
    }

    /**
     * Hands orientation back to the system by clearing any fixed requested orientation.
     */
    fun setOrientation() {
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
