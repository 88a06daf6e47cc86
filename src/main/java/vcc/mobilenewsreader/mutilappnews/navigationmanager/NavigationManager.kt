/*
 * Drives fragment navigation for one activity inside a single container view, and keeps the status
 * bar colour matched to whichever fragment ends up on top. Both public open methods feed one
 * private transaction builder. It pauses audio, picks add or replace, dismisses a shared bottom
 * sheet, optionally pops the current entry, and commits with a back stack entry. Status bar
 * updates are posted to the main looper 300 ms later so they run after the queued transaction and
 * pop. Back stack changes reload or resume ads on the newly visible fragment, and release drops
 * pending posts.
 */
package vcc.mobilenewsreader.mutilappnews.navigationmanager

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.base.BaseActivity
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.eventbus.PauseAudio
import vcc.mobilenewsreader.mutilappnews.eventbus.ShowRelationEvent
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.DetailNewsFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.child.ChildDetailNewsFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.drag.DragImageFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.main.MainFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.notify.detail.NotiDetailFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_screen_video.FullScreenVideoFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_video.FullVideoFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.itemzone.ZoneFragment

/**
 * Registers itself as a back stack listener on construction. mContentId is the container that
 * every transaction targets and every currentFragment lookup reads, so all screens managed here
 * live in that one container.
 */
class NavigationManager(
    private val mActivity: BaseActivity<*, *>,
    @param:IdRes @field:IdRes private val mContentId: Int
) : FragmentManager.OnBackStackChangedListener {

    private var mFragmentManager: FragmentManager =
        mActivity.supportFragmentManager
    /**
     * Main-looper handler used only for delayed status bar updates; release clears everything
     * queued on it.
     */
    private var handlerNavigate: Handler
    /**
     * Simple class name of the fragment seen at the previous back stack change, empty until the
     * first one; lets onBackStackChanged detect a step from ChildDetailNewsFragment back to
     * DetailNewsFragment.
     */
    private var lastFragment: String

    init {
        mFragmentManager.addOnBackStackChangedListener(this)
        handlerNavigate = Handler(Looper.getMainLooper())
        lastFragment = ""
    }

    @JvmOverloads
    fun openFragment(
        fragment: Fragment,
        backToCurrentFragment: Boolean,
        layoutType: LayoutType,
        enableAnimation: Boolean = true
    ) {
        try {
            if (enableAnimation) {
                openFragment(
                    fragment,
                    backToCurrentFragment,
                    layoutType,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                )
            } else {
                // Zero for all four animation ids makes the private overload skip
                // setCustomAnimations entirely.
                openFragment(
                    fragment, backToCurrentFragment, layoutType, 0, 0, 0, 0
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * With backToCurrentFragment false, the pop is queued before this transaction commits, so the
     * current top entry is removed first and the new fragment takes its place in the stack instead
     * of stacking above it.
     */
    @SuppressLint("ResourceType")
    private fun openFragment(
        fragment: Fragment,
        backToCurrentFragment: Boolean,
        layoutType: LayoutType,
        @AnimRes enter: Int,
        @AnimRes exit: Int,
        @AnimRes popEnter: Int,
        @AnimRes popExit: Int
    ) {
        try {
            // Posted before anything changes so playing audio stops whatever screen comes next.
            EventBus.getDefault().post(PauseAudio())
            val transaction = mFragmentManager.beginTransaction()
            // Resource ids are positive, so 0 from the no-animation path means none; a single
            // non-zero id is enough to set all four.
            if (enter > 0 || exit > 0 || popEnter > 0 || popExit > 0) {
                transaction.setCustomAnimations(enter, exit, popEnter, popExit)
            }
            if (layoutType == LayoutType.ADD) {
                transaction.add(mContentId, fragment)
            } else {
                transaction.replace(mContentId, fragment)
            }
            // Closes the shared bottom sheet if shown so it does not remain above the new screen.
            dismissBottomSheetDialog()
            if (!backToCurrentFragment) {
                popBackStack()
            }
            // The black-bar check uses the fragment argument itself, while the MainFragment check
            // reads currentFragment after the delay, by which time the committed transaction has
            // normally run. Example: opening a DetailNewsFragment gives a black status bar.
            handlerNavigate.postDelayed({
                if (fragment is DragImageFragment || fragment is ChildDetailNewsFragment
                    || fragment is DetailNewsFragment  || fragment is FullVideoFragment
                    || fragment is FullScreenVideoFragment
                ) {
                    changeStatusBar(R.color.black)
                } else {
                    if (currentFragment is MainFragment) {
                        if ("Genk".lowercase(Locale.ROOT) == "genk" || "Genk".lowercase(Locale.ROOT) == "gamek") {
                            changeStatusBar(R.color.color_header_home)
                        } else {
                            changeStatusBar(R.color.white)
                        }
                    } else {
                        changeStatusBar(R.color.color_app)
                    }
                }
            }, 300)
            // back stack entry gets a random name
            transaction.addToBackStack(((Math.random() * (Int.MAX_VALUE - 1)).toInt()).toString())
            // commit is asynchronous; the fragment is attached only when the main thread runs
            // pending transactions, which is why the status bar code above is delayed.
            transaction.commit()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reads the companion-level reference, so the sheet stored there is the one dismissed
     * regardless of which instance calls; null or hidden sheets are left alone.
     */
    private fun dismissBottomSheetDialog() {
        val bottomSheetDialogFragment = bottomSheetDialogFragment
        if (bottomSheetDialogFragment != null) {
            if (bottomSheetDialogFragment.isVisible) {
                bottomSheetDialogFragment.dismiss()
            }
        }
    }

    private fun popBackStack() {
        // Nothing is popped when the container is empty or holds a fragment that is not a
        // BaseFragment.
        if (currentFragment == null) {
            return
        }
        mFragmentManager.popBackStack()
        // Leaving a screen sends MainActivity through setOrientation whenever the device is not in
        // portrait.
        if (mActivity is MainActivity) {
            if (mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                (mActivity as MainActivity).setOrientation()
            }
        }
        // Same colour rules as after opening, plus a view pager check for MainFragment: only page
        // 0 gets the home colours. Example: returning to MainFragment on page 2 sets color_app.
        handlerNavigate.postDelayed({

            try {
                if (currentFragment is DragImageFragment
                    || currentFragment is ChildDetailNewsFragment || currentFragment is DetailNewsFragment
                    || currentFragment is FullVideoFragment || currentFragment is FullScreenVideoFragment
                ) {
                    changeStatusBar(R.color.black)
                } else {
                    if (currentFragment is MainFragment) {
                        if ((currentFragment as? MainFragment)?.getCurrentViewPager() == 0) {
                            if ("Genk".lowercase(Locale.ROOT) == "genk" || "Genk".lowercase(Locale.ROOT) == "gamek") {
                                changeStatusBar(R.color.color_header_home)
                            } else {
                                changeStatusBar(R.color.white)
                            }
                        } else {
                            changeStatusBar(R.color.color_app)
                        }
                    } else {
                        changeStatusBar(R.color.color_app)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }, 300)
    }

    /**
     * Only R.color.white turns on the light status bar flag, which gives dark icons; every other
     * colour clears it. The flags are read, changed and written back so other system UI flags are
     * kept.
     */
    fun changeStatusBar(@ColorRes colorRes: Int) {
        try {
            var flags: Int = mActivity.getWindow().decorView.systemUiVisibility

            flags = if (colorRes == R.color.white) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // add LIGHT_STATUS_BAR flag to the system UI flags
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            mActivity.getWindow().decorView.systemUiVisibility = flags
            mActivity.getWindow().statusBarColor = mActivity.getResources().getColor(colorRes)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns whatever fragment is in the container now, or null when it is empty or not a
     * BaseFragment; pending transactions show up only after they have executed.
     */
    val currentFragment: BaseFragment<*, *, *>?
        get() {
            var fragment: BaseFragment<*, *, *>? = null
            try {
                val baseFragment: Fragment? = mFragmentManager.findFragmentById(mContentId)
                if (baseFragment is BaseFragment<*, *, *>) {
                    fragment = baseFragment
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return fragment
        }

    /**
     * Returns true only when it popped, which needs at least two entries, so the first entry is
     * never popped here and the caller handles that back press. Example: with one entry a detail
     * screen still posts ShowRelationEvent, but false is returned.
     */
    fun goBack(): Boolean {
        if (mFragmentManager.backStackEntryCount != 0) {
            val baseFragment = currentFragment
            if (baseFragment != null && baseFragment is DetailNewsFragment
                || baseFragment is ChildDetailNewsFragment || baseFragment is NotiDetailFragment
            ) {
                EventBus.getDefault().post(ShowRelationEvent())
            }
        }
        if (mFragmentManager.backStackEntryCount > 1) {
            popBackStack()
            return true
        }
        return false
    }

    /**
     * Runs after each executed pop or commit that changes the stack, so ads refresh for the screen
     * that becomes visible.
     */
    override fun onBackStackChanged() {
        val baseFragment = currentFragment ?: return
        if (baseFragment is MainFragment) {
            baseFragment.reloadAdsHomeFm()
        }
        if (baseFragment is ZoneFragment) {
            baseFragment.resumeAdsVideo()
        }
        if (baseFragment is NotiDetailFragment) {
            baseFragment.reloadAdsNoti()
        }

        // Compares simple class names, so only a direct step from a ChildDetailNewsFragment to a
        // DetailNewsFragment resumes its video ads.
        if (lastFragment.equals("ChildDetailNewsFragment") && baseFragment.javaClass.simpleName.equals("DetailNewsFragment")) {
            (baseFragment as? DetailNewsFragment)?.resumeVideoAds()
        }
        // Recorded after the checks so the next change compares against this screen.
        lastFragment = baseFragment.javaClass.simpleName
    }

    /**
     * Same as openFragment but with vertical slide animations in place of the horizontal ones.
     */
    fun openDialogFragment(
        fragment: Fragment,
        backToCurrentFragment: Boolean,
        layoutType: LayoutType
    ) {
        openFragment(
            fragment,
            backToCurrentFragment,
            layoutType,
            R.anim.slide_in_bottom,
            R.anim.slide_out_top,
            R.anim.slide_in_top,
            R.anim.slide_out_bottom
        )
    }

    /**
     * Call when the owning activity is torn down so queued status bar updates do not run against
     * it.
     */
    fun release() {
        handlerNavigate.removeCallbacksAndMessages(null)
    }

    /**
     * ADD keeps the previous fragment's view under the new one; REPLACE removes existing fragments
     * from the container.
     */
    enum class LayoutType {
        REPLACE, ADD
    }

    companion object {
        /**
         * Shared by every NavigationManager; dismissBottomSheetDialog reads it but never clears
         * it.
         */
        var bottomSheetDialogFragment: BottomSheetDialogFragment? = null

        /**
         * go to google play store
         *
         * @param context        context
         * @param packageApp    vcc.mobilenewsreader.genk
         */
        @JvmOverloads
        fun gotoGooglePlay(
            context: Context?,
            packageApp: String,
            flagStartNewActivity: Boolean = false
        ) {
            // A null context makes the call a no-op.
            if (context == null) return
            try {
                // Tries the market scheme first; if no app handles it, ActivityNotFoundException
                // falls through to the web page for the same package.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageApp")
                )
                // NEW_TASK is required when the context is not an activity.
                if (flagStartNewActivity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val webIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageApp")
                )
                if (flagStartNewActivity) {
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                try {
                    context.startActivity(webIntent)
                } catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                }
                // Printed even when the web fallback succeeded.
                e.printStackTrace()
            }
        }

        /**
         * @param url  opened directly when not empty, otherwise the store page of the app is opened
         */
        fun gotoGooglePlayForUpdateApp(context: Context?, url: String?) {
            if (context == null) return
            // A null or empty url falls back to the store page of a fixed package id.
            if (url == null || url.isEmpty()) {
                gotoGooglePlay(
                    context,
                    "vcc.mobilenewsreader.genk",
                    false
                )
            } else {
                // Any failure, not only a missing handler, is printed and ignored; no NEW_TASK
                // flag is added on this path.
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
