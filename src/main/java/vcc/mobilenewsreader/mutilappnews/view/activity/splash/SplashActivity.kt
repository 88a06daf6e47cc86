/*
 * Runs the launch screen: it fetches remote config, may show an update dialog, requests a welcome
 * ad through VccAds and then opens MainActivity. onCreate starts the config request when the
 * network is connected (otherwise only the timeout), registers the ad listener and initializes the
 * SDK, so the SDK's initSuccess and the config result arrive in either order. The isShowWelcome
 * flag bridges them: if config wants the ad before the SDK is ready, the flag is set and
 * initSuccess makes the request; otherwise the config handler requests it directly.
 * checkTimeOutWelcome posts a one-second task to handlerCheck that opens MainActivity unless
 * isGotoMain is already false. A successful ad request cancels that task, so navigation then waits
 * for closeAd.
 */
package vcc.mobilenewsreader.mutilappnews.view.activity.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import vcc.mobilenewsreader.libs.AppConstants
import vcc.mobilenewsreader.mutilappnews.MyApplication
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.base.BaseActivity
import vcc.mobilenewsreader.mutilappnews.model.ConfigResponse
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.DialogUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity
import vcc.viv.ads.transport.VccAds
import vcc.viv.ads.transport.VccAdsListener
import vcc.viv.ads.transport.ontouch.VccOnTouchHandler

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity<SplashView, SplashPresenterImpl>(), SplashView {

    /**
     * Set to true only in initSuccess; it decides whether the config handlers request the ad
     * directly or defer it, and is passed to MainActivity as "isInitedSdk".
     */
    private var checkInitSdk: Boolean = false

    private var imgLogo: AppCompatImageView? = null
    private var imgTitle: AppCompatImageView? = null
    private var layoutRoot: ConstraintLayout? = null
    /**
     * Replaced on each checkTimeOutWelcome call; posted tasks run whichever runnable is current
     * when they fire.
     */
    private var runnableMain: Runnable? = null

    private var vccAds: VccAds? = null

    /**
     * Set when config wants the welcome ad before the SDK is ready; initSuccess reads it and
     * adRequestSuccess clears it.
     */
    private var isShowWelcome: Boolean = false
    private val tagName = "SplashActivity"
    /**
     * The timeout task checks this flag, and gotoMainActivity clears it, so a late timeout does
     * not open MainActivity a second time.
     */
    private var isGotoMain: Boolean = true

    private var handler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending timeout tasks; adRequestSuccess clears every callback on it.
     */
    private var handlerCheck = Handler(Looper.getMainLooper())

    private val vccAdsListener = object : VccAdsListener() {

        override fun initSuccess() {
            LogUtils.e("dev_code vccAdsListener splash adStorePrepared")
            checkInitSdk = true
            vccAds?.setDeviceId(CommonUtils.getDeviceId(this@SplashActivity))
            vccAds?.initWelcome(
                AppConstants.ToolkitSetting.ICON_SPLASH,
                AppConstants.ToolkitSetting.TITLE_SPLASH,
                AppConstants.ToolkitSetting.COLOR_BACKGROUND_SPLASH,
                AppConstants.ToolkitSetting.COLOR_TEXT_SPLASH,
                AppConstants.ToolkitSetting.COLOR_ICON_CLOSE_SPLASH,
                3000,
                1000,
                1000
            )
            // layoutRoot is already set here because onCreate finds the views before calling init.
            vccAds?.adSetupView(tagName, layoutRoot, null, VccOnTouchHandler())
            // Performs the ad request that a config handler deferred because the SDK was not ready
            // yet.
            if (isShowWelcome) {
                vccAds?.adRequest(
                    tagName,
                    "1",
                    listOf("13677")
                )
                checkTimeOutWelcome()
            }
        }

        override fun adRequestSuccess(
            tag: String?,
            requestId: String?,
            adId: String?,
            adType: String?
        ) {
            LogUtils.e(
                String.format(
                    "dev_code ADSV2 AD REQUEST SPLASH - Success : tag[%s]-requestId[%s] - adId[%s] - adType[%s]",
                    tag,
                    requestId,
                    adId,
                    adType
                )
            )
            isShowWelcome = false
            // Removing the pending timeout keeps the ad on screen; navigation then happens from
            // closeAd instead.
            handlerCheck.removeCallbacksAndMessages(null)
        }

        override fun adRequestFail(
            tag: String?,
            requestId: String?,
            adId: String?,
            message: String?
        ) {
            LogUtils.e("dev_code vccAdsListener splash adRequestFail: message $message")
        }

        override fun adStorePrepared() {
            LogUtils.e("dev_code vccAdsListener splash adStorePrepared")
        }

        override fun closeAd(tag: String?, requestId: String?, adId: String?) {
            super.closeAd(tag, requestId, adId)
            LogUtils.e("dev_code splash closeAd")
            // The listener is unregistered before navigating so that no further ad callbacks reach
            // this activity.
            if (vccAds != null) vccAds?.onVccAdsListener(tagName, null)
            gotoMainActivity()
        }
    }

    override fun createPresenter(): SplashPresenterImpl {
        return SplashPresenterImpl(retrofitConfig, this)
    }

    /**
     * Each call posts a new one-second task without removing earlier ones; extra tasks are
     * harmless because only the first run with isGotoMain still true navigates.
     */
    private fun checkTimeOutWelcome() {
        runnableMain = Runnable {
            if (isGotoMain) gotoMainActivity()
        }

        handlerCheck.postDelayed(
            {
                runnableMain?.run()
            },
            1000
        )

    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun getNavigationManager(): NavigationManager {
        return NavigationManager(this, 0)
    }

    /**
     * create  + config vcc ads
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window
            .setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        setContentView(R.layout.activity_splash)
        layoutRoot = findViewById(R.id.layout_root)
        imgLogo = findViewById(R.id.img_logo)
        imgTitle = findViewById(R.id.img_title)

        // Without a network neither config handler runs, so only this timeout moves the app on.
        if (isNetworkConnected()) mvpPresenter!!.getConfig() else checkTimeOutWelcome()

        // Both flags are reset before the SDK is initialized so that its callbacks start from a
        // known state.
        isGotoMain = true
        isShowWelcome = false

        val observer = (application as MyApplication).observer
        vccAds = VccAds.getInstance()
        vccAds?.apply {
            setLifeCycleObserver(observer)
        }

        // The listener is registered before init so it is in place when init reports back.
        vccAds?.onVccAdsListener(tagName, vccAdsListener)
        vccAds?.init(
            this,
            "vcc.mobilenewsreader.genk",
            applicationContext.resources.getString(R.string.app_name),
            "381",
        )
    }

    override fun onDestroy() {
        LogUtils.e("dev_code splash onDestroy")
        vccAds?.let {
            // Unregistering the listener stops ad callbacks after the activity is gone.
            it.onVccAdsListener(tagName, null)
        }

        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every onStart, so the advertising ID is fetched again each time the screen
        // becomes visible.
        getAdvertisingId(this)

    }

    private fun getAdvertisingId(context: Context) {
        // The Play services lookup blocks, so it runs on its own thread; the ID is stored in a
        // static field and failures are only logged.
        val idAds = Thread {
            try {
                val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val ifads = idInfo.id
                LogUtils.d("getAdvertisingId  " + ifads)
                vcc.mobilenewsreader.mutilappnews.utils.AppConstants.ifads = ifads
            } catch (e: Exception) {
                LogUtils.d("getAdvertisingId Exception   " + e.message)
            }
        }
        idAds.start()
    }

    private fun gotoMainActivity() {
        isGotoMain = false
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes any
        // activities above it.
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("isInitedSdk", checkInitSdk)
        startActivity(intent)

        try {
            // Finishing is delayed by 1000 ms and skipped if the activity is already finishing.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    if (!this@SplashActivity.isFinishing) {
                        finish()
                    }
                },
                1000
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * show dialog update version
     */
    private fun showDialogUpdate(
        isForceUpdate: Boolean,
        title: String,
        mes: String,
        url_update: String
    ) {
        // The forced dialog has no cancel button, so the only way on is the store page. In both
        // dialogs, confirming opens the update link and finishes this screen. Skipping the
        // optional dialog only starts the timeout, with no ad request.
        if (isForceUpdate) {
            DialogUtils.showCustomDialog(
                context = this,
                title = title,
                content = mes,
                cancel = null,
                confirm = getString(R.string.update),
                onCancelClickListener = null,
                onConfirmClickListener = {
                    NavigationManager.gotoGooglePlayForUpdateApp(this, url_update)
                    finish()
                }
            )
        } else {
            DialogUtils.showCustomDialog(
                context = this,
                title = title,
                content = mes,
                cancel = this.getString(R.string.skip),
                confirm = this.getString(R.string.update),
                onCancelClickListener = {
                    checkTimeOutWelcome()
                },
                onConfirmClickListener = {
                    NavigationManager.gotoGooglePlayForUpdateApp(this, url_update)
                    finish()
                }
            )
        }
    }


    /**
     * get config fail -> call Welcome fail
     */
    override fun getConfigFail() {
        // The same deferral as in initSuccess: request now if the SDK is ready, otherwise set the
        // flag so initSuccess makes the request.
        if (checkInitSdk) {
            vccAds?.adRequest(
                tagName,
                "1",
                listOf("13677")
            )
        } else {
            isShowWelcome = true
        }

        checkTimeOutWelcome()
    }

    /**
     * get config success -> check update -> call new version, call welcome fail
     */
    override fun getConfigSuccess(configResponse: ConfigResponse) {
        Log.e("ConfigResponse", "$configResponse a")
        // The response is saved as JSON before the update check, so code that reads the stored
        // config afterwards sees this response.
        PrefsUtil.getInstance(this).savePref(
            vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeySharePreferences.CONFIG_RESPONSE,
            Gson().toJson(configResponse).toString()
        )
        val objUpdate = configResponse.update
        // When update is null, the welcome ad and its timeout start as when the config failed.
        if (objUpdate == null) getConfigFail()
        if (objUpdate != null) {
            // An update dialog appears only for a non-empty version above 381, the number
            // passed to init. Only is_forced_update "0" gives an optional dialog; any other
            // value, null included, forces it.
            if (!CommonUtils.isNullOrEmpty(objUpdate.version) && objUpdate.version!!.toInt() > 381) {
                if (objUpdate.is_forced_update == "0") {
                    // A null or empty title falls back to R.string.notification, a null or empty
                    // content falls back to R.string.new_version, and a missing URL becomes an
                    // empty string.
                    showDialogUpdate(
                        false,
                        (if (objUpdate.titleUpdate.isNullOrEmpty()) this.getString(R.string.notification) else objUpdate.titleUpdate).toString(),
                        (if (objUpdate.contentUpdate.isNullOrEmpty()) this.getString(R.string.new_version) else objUpdate.contentUpdate).toString(),
                        objUpdate.update_url?: ""
                    )
                } else {
                    showDialogUpdate(
                        true,
                        (if (objUpdate.titleUpdate.isNullOrEmpty()) this.getString(R.string.notification) else objUpdate.titleUpdate).toString(),
                        (if (objUpdate.contentUpdate.isNullOrEmpty()) this.getString(R.string.new_version) else objUpdate.contentUpdate).toString(),
                        objUpdate.update_url ?: ""
                    )
                }
            } else {
                // At or below that version, the stored config decides. Null only starts the
                // timeout, 0 requests the welcome ad, 1 shows an optional update and 2 a forced
                // one. 1 and 2 start no timeout here.
                val responseModel = ConfigResponse.getResponseFromJson(this)

                // A result outside null and 0 to 2 matches no branch, so this method then starts
                // no dialog, ad request or timeout.
                val result = CommonUtils.returnTypeUpdateApp(responseModel?.mObjectAds)
                when {
                    result == null -> checkTimeOutWelcome()
                    result == 0 -> {
                        LogUtils.e("dev_code vccAdsListener adRequest ___ $checkInitSdk")
                        if (checkInitSdk) {
                            vccAds?.adRequest(
                                tagName,
                                "1",
                                listOf("13677")
                            )
                        } else {
                            isShowWelcome = true
                        }

                        checkTimeOutWelcome()
                    }

                    result == 1 -> {
                        showDialogUpdate(
                            false,
                            (if (objUpdate.titleUpdate.isNullOrEmpty()) this.getString(R.string.notification) else objUpdate.titleUpdate).toString(),
                            (if (objUpdate.contentUpdate.isNullOrEmpty()) this.getString(R.string.new_version) else objUpdate.contentUpdate).toString(),
                            objUpdate.update_url ?: ""
                        )
                    }

                    result == 2 -> {
                        showDialogUpdate(
                            true,
                            (if (objUpdate.titleUpdate.isNullOrEmpty()) this.getString(R.string.notification) else objUpdate.titleUpdate).toString(),
                            (if (objUpdate.contentUpdate.isNullOrEmpty()) this.getString(R.string.new_version) else objUpdate.contentUpdate).toString(),
                            objUpdate.update_url ?: ""
                        )
                    }
                }
            }
        }
    }


}
