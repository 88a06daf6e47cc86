/*
 * Keeps at most one dialog open at a time. Showing a new one first dismisses and forgets the
 * previous one, and checkDimiss can be called on its own to close whatever is open.
 */
package vcc.mobilenewsreader.mutilappnews.utils

import android.app.Activity
import android.app.Dialog
import androidx.annotation.LayoutRes

/** The one web dialog of the app (the tarot page). */
object PopupWebViewCommon {
    private var dialog: Dialog? = null

    fun showDialog(activity: Activity?, @LayoutRes layout: Int) {
        // Nothing is shown for a missing or finishing activity, since the dialog needs a live
        // activity window.
        if (activity == null || activity.isFinishing) return
        checkDimiss()
        dialog = Dialog(activity).apply {
            setContentView(layout)
            show()
        }
    }

    fun checkDimiss() {
        if (dialog?.isShowing == true) dialog?.dismiss()
        // Cleared even when not showing, so no old dialog is kept.
        dialog = null
    }
}
