/*
 * Small view helpers: one closes every dialog in a fragment tree, one measures how much of a list
 * row is visible, and one draws a view in greyscale.
 */
package vcc.mobilenewsreader.mutilappnews.utils

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

/** Dismisses every dialog fragment shown by the manager and by its fragments' managers. */
fun dismissAllDialog(manager: FragmentManager) {
    for (fragment in manager.fragments) {
        if (fragment is DialogFragment) fragment.dismissAllowingStateLoss()
        // Only added fragments are descended into, since an unattached fragment has no child
        // manager to ask; dismissAllowingStateLoss still works after the state has been saved.
        if (fragment.isAdded) dismissAllDialog(fragment.childFragmentManager)
    }
}

/** How much of the item at the position is on screen, in percent; null when it is not laid out. */
fun RecyclerView.getVisibleHeightPercentage(position: Int): Double? {
    val view = findViewHolderForAdapterPosition(position)?.itemView ?: return null
    if (view.height == 0) return null
    val rect = Rect()
    if (!view.getLocalVisibleRect(rect)) return 0.0
    // A 400 px row with 100 px visible gives 25.0; a fully clipped row has already returned 0.0,
    // and a zero height returned null before any division.
    return rect.height() * 100.0 / view.height
}

/** The grey theme of the config (isChangeTheme): the view is drawn without colour. */
fun View.setThemeBlackAndWhite(context: Context) {
    val matrix = ColorMatrix()
    matrix.setSaturation(0f)
    val paint = Paint()
    paint.colorFilter = ColorMatrixColorFilter(matrix)
    // The filter sits on the view's hardware layer, so the view and all its children lose colour.
    setLayerType(View.LAYER_TYPE_HARDWARE, paint)
}

fun setThemeBlackAndWhite(tabLayout: TabLayout, context: Context) {
    tabLayout.setThemeBlackAndWhite(context)
}
