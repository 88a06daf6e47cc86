package vcc.mobilenewsreader.mutilappnews.utils

import android.view.View
import android.widget.PopupWindow

/** The one popup window of the app (the article's reading settings). */
class PopupWindowCommon private constructor(contentView: View?, width: Int, height: Int, focusable: Boolean) :
    PopupWindow(contentView, width, height, focusable) {

    val isShowingPopup: Boolean
        get() = isShowing

    companion object {
        private var instance: PopupWindowCommon? = null

        /** Makes the popup for the content view, dismissing the one shown before. */
        @JvmStatic
        fun init(contentView: View?, width: Int, height: Int, focusable: Boolean) {
            instance?.dismiss()
            instance = PopupWindowCommon(contentView, width, height, focusable)
        }

        @JvmStatic
        fun getInstance(): PopupWindowCommon? = instance
    }
}
