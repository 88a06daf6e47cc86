/*
 * Reads the screen width from the context's display metrics and derives sizes from it, returning 0
 * when there is no context. setupPaddingViewPager writes its results into the shared AppConstants
 * pager paddings, and one shared instance serves all callers.
 */
package vcc.mobilenewsreader.mutilappnews.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics

/** Screen sizes. */
class DeviceUtil {
    fun getWidthScreen(context: Context?): Int = context?.let { getDisplayMetrics(it)?.widthPixels } ?: 0

    /** The article header image is 9:16 of the screen width. */
    fun getHeightDetailNativeHeader(context: Context?): Int = getWidthScreen(context) * 9 / 16

    /** Sets the peek paddings of the home pagers from the screen width. */
    fun setupPaddingViewPager(activity: Activity?) {
        val width = getWidthScreen(activity)
        // A zero width, as with no activity, leaves the previous paddings in place.
        if (width == 0) return
        AppConstants.PADDING_RIGHT_VIEWPAGER = width / 6
        AppConstants.PADDING_LEFT_RIGHT_VIEWPAGER = width / 12
    }

    companion object {
        private val instance = DeviceUtil()

        @JvmStatic
        fun getInstance(): DeviceUtil = instance

        @JvmStatic
        fun getDisplayMetrics(context: Context): DisplayMetrics? = context.resources.displayMetrics
    }
}
