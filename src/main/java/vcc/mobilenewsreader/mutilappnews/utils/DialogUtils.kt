/*
 * Builds and shows an AlertDialog whose buttons run the given callbacks. The cancel text decides
 * both whether a cancel button exists and whether back or outside taps can close the dialog.
 */
package vcc.mobilenewsreader.mutilappnews.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog

object DialogUtils {
    /**
     * A dialog with a title, a message and a confirm button; with no cancel text it has no cancel
     * button and can't be dismissed otherwise.
     */
    fun showCustomDialog(
        context: Context,
        title: String?,
        content: String?,
        cancel: String?,
        confirm: String,
        onCancelClickListener: (() -> Unit)?,
        onConfirmClickListener: (() -> Unit)?
    ): AlertDialog {
        // Each button closes the dialog after running its callback; a null callback only closes
        // it.
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setCancelable(cancel != null)
            .setPositiveButton(confirm) { _, _ -> onConfirmClickListener?.invoke() }
        if (cancel != null) {
            builder.setNegativeButton(cancel) { _, _ -> onCancelClickListener?.invoke() }
        }
        // show() displays the dialog and returns it, so callers can dismiss it later.
        return builder.show()
    }
}
