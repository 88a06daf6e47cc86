/*
 * Helpers for the opening side of a shared-element transition. getActivity walks a context's
 * wrapper chain to find an activity. onTransformationStartContainer sets the window up for
 * activity transitions; it must run before the activity's content is set, because requestFeature
 * throws after that.
 */
package vcc.mobilenewsreader.mutilappnews.ui.transformationlayout

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Window

/** The activity that the context is or wraps, or null (an application context). */
fun getActivity(context: Context?): Activity? {
    var current = context
    // Each pass unwraps one ContextWrapper; a context that is neither an Activity nor a wrapper
    // ends the loop with null.
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

/** Lets the activity start others out of its TransformationLayouts; called before its super.onCreate. */
fun onTransformationStartContainer(activity: Activity) {
    activity.window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
    // Shared elements are then drawn in the window's own view hierarchy rather than in an overlay.
    activity.window.sharedElementsUseOverlay = false
}
