/*
 * Boots the application process: it installs MultiDex, starts the player SDK, the VccAds SDK, the
 * Facebook SDK, the Dagger component and the tracking Module, and on API 28 and later gives
 * WebView a separate data directory in secondary processes. The class registers itself with
 * ProcessLifecycleOwner, so the whole app moving to foreground or background reaches onStart and
 * onStop. Those callbacks switch the CommonUtils reload flag and send app-wide broadcasts. The
 * player SDK reports back through conConfigListener, and the ads SDK reports back through
 * VccAdsHandler.
 */
package vcc.mobilenewsreader.mutilappnews

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.webkit.WebView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.facebook.FacebookSdk
import com.solvevia.playerexts.PlayerConfig
import com.solvevia.playerexts.callbacks.OnConfigListener
import com.solvevia.playerexts.enums.ConfigErrorType

import vcc.mobilenewsreader.mutilappnews.inject.component.AppComponent
import vcc.mobilenewsreader.mutilappnews.inject.component.DaggerAppComponent
import vcc.mobilenewsreader.mutilappnews.inject.module.AppModule
import vcc.mobilenewsreader.mutilappnews.tracking.Module
import vcc.mobilenewsreader.mutilappnews.ui.transformationlayout.getActivity
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.view.activity.main.LifeCycleObserver
import vcc.viv.ads.transport.VccAds
import vcc.viv.ads.transport.VccAdsListener
import vcc.viv.ads.transport.lifecycle.VccLifeCycleObserver

class MyApplication : vcc.mobilenewsreader.utils.MyApplication(), DefaultLifecycleObserver {
    companion object {
        var instance: MyApplication? = null
    }

    var component: AppComponent? = null
        private set
    private val TAG_APPLICATION = MyApplication::class.java.simpleName
    /**
     * Set to true only by conConfigListener.onInitSuccessfully and never reset to false in this
     * class, so it stays false after a failed or unfinished player init.
     */
    var isInitSuccessSdkPlayer = false
    /**
     * Created in onCreate as a LifeCycleObserver. It is added to the process lifecycle only when
     * that object also implements LifecycleObserver.
     */
    var observer: VccLifeCycleObserver? = null
        get() {
            return field
        }
        private set
    private var vccAds: VccAds? = null

    /**
     * Passed to PlayerConfig.initialized in onCreate. Only the success callback changes state;
     * failure, progress and prepare are just logged.
     */
    private val conConfigListener: OnConfigListener = object : OnConfigListener {
        override fun onInitSuccessfully() {
            LogUtils.d("MainActivity => onConfigListener => onInitSuccessfully")
            isInitSuccessSdkPlayer = true
        }

        override fun onInitFailed(errorType: ConfigErrorType?, message: String?) {
            LogUtils.d("MainActivity => onConfigListener => onInitFailed")
        }

        override fun onInitializing() {
            LogUtils.d("MainActivity => onConfigListener => onInitializing")
        }

        override fun onPrepare() {
            LogUtils.d("MainActivity => onConfigListener => onPrepare")
        }

    }

    /**
     * Get current process name
     */
    private fun getProcessName(context: Context?): String? {
        // Finds the running app process whose pid equals this process's pid and returns its name.
        // A null context, a missing ActivityManager, no match, or any exception thrown during the
        // scan (a null process list included) all give null.
        if (context == null) {
            return null
        }
        try {
            val am = context.getSystemService(ACTIVITY_SERVICE) as? ActivityManager
                ?: return null
            for (info in am.runningAppProcesses) {
                if (info != null && info.pid == Process.myPid()) {
                    return info.processName
                }
            }
        } catch (ignore: Exception) {
        }
        return null
    }


    /**
     * An inner class, so it can reach vccAds and applicationContext. initSdk registers it under
     * TAG_APPLICATION.
     */
    inner class VccAdsHandler : VccAdsListener() {
        override fun initPrepare() {
            LogUtils.d("$TAG_APPLICATION VccAdsHandler init prepare")
        }

        override fun initSuccess() {
            LogUtils.d("$TAG_APPLICATION VccAdsHandler init success")
            // The device id is pushed only once the ads SDK reports a successful init.
            vccAds?.setDeviceId(CommonUtils.getDeviceId(applicationContext))
        }

        override fun adRequestSuccess(tag: String, request: String, adId: String, adType: String) {
            String.format(
                "VccAdsHandler AD REQUEST - Success : tag[%s] - requestId[%s] - adId[%s] - adType[%s]",
                tag, request, adId, adType)
        }

        override fun adRequestFail(tag: String?, request: String?, adId: String?, mes: String?) {
            String.format(
                "VccAdsHandler AD REQUEST - Fail : tag[%s] - requestId[%s] - adId[%s] - mes[%s]",
                tag, request, adId, mes)
        }

        override fun adStorePrepared() {
        }
    }

    /**
     * The lifecycle observer and the listener are attached before init is called, so the handler
     * is already in place when init starts reporting.
     */
    private fun initSdk() {

        // Init SDK after Config
        vccAds = VccAds.getInstance()
        vccAds?.setLifeCycleObserver(observer)
        vccAds?.onVccAdsListener(TAG_APPLICATION, VccAdsHandler())
        vccAds?.init(getActivity(applicationContext),
            "vcc.mobilenewsreader.genk",
            applicationContext.resources.getString(R.string.app_name),
            "381")
    }

    /**
     * Installing MultiDex here lets classes in secondary dex files load before onCreate runs.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super<vcc.mobilenewsreader.utils.MyApplication>.onCreate()
        // Makes this object's onStart, onStop and onDestroy follow the app-wide process lifecycle
        // rather than any single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        PlayerConfig.initialized(this,
            "YOUR_PLAYER_APP_ID",
            "YOUR_PLAYER_SECRET_KEY", "100721", conConfigListener)
        initSdk()

        FacebookSdk.sdkInitialize(applicationContext);
        component = DaggerAppComponent.builder().appModule(AppModule(this)).build()
        Module.getInstance(this).build()

        MultiDex.install(this)

        // WebView on API 28 and later cannot share one data directory across processes. Only
        // processes whose name differs from the package name (secondary processes) get a suffix,
        // and the main process keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val procName = getProcessName(baseContext)
            val pkgName: String = packageName
            if (procName != null && pkgName != procName) {
                try {
                    WebView.setDataDirectorySuffix(procName)
                } catch (e: Exception) {
                    e.stackTrace
                }
            }
        }
        observer = LifeCycleObserver()
        (observer as? LifecycleObserver)?.let {
            ProcessLifecycleOwner.get().lifecycle.addObserver(it)
        }

    }

    /**
     * The listener is detached before destroy, so the ads SDK no longer calls back into this class
     * while it shuts down. Any exception is caught and printed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        LogUtils.d("MyApplication  onDestroy")
        try {
            val intent = Intent("ACTION.KILL.APP")
            baseContext.sendBroadcast(intent);
            vccAds?.onVccAdsListener(TAG_APPLICATION, null)
            vccAds?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs when the app returns to the foreground: it clears the reload flag and broadcasts the
     * resume action to all receivers.
     */
    override fun onStart(owner: LifecycleOwner) {
        LogUtils.d("MyApplication onStart")
        CommonUtils.setIsReload(false)
        try {
            val intent = Intent("ACTION.RESUME.ALLAPP")
            baseContext.sendBroadcast(intent);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs when the app goes to the background: it sets the reload flag and broadcasts the reload
     * action. onStart clears the flag again on the next foreground entry.
     */
    override fun onStop(owner: LifecycleOwner) {
        LogUtils.d("MyApplication onStop")
        CommonUtils.setIsReload(true)
        try {
            val intent = Intent("ACTION.REALOAD.ALLAPP")
            baseContext.sendBroadcast(intent);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
