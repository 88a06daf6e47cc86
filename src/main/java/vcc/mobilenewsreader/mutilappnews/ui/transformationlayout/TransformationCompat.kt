/*
 * Starts an activity with a scene-transition animation whose shared element is the given
 * TransformationLayout, keyed by its transitionName. When the layout's context holds no activity
 * there is nothing to animate from, so the intent starts in a new task without the animation.
 */
package vcc.mobilenewsreader.mutilappnews.ui.transformationlayout

import android.content.Intent
import androidx.core.app.ActivityOptionsCompat

/** Starts an activity growing out of a TransformationLayout. */
object TransformationCompat {
    @JvmStatic
    fun startActivity(transformationLayout: TransformationLayout, intent: Intent) {
        val activity = getActivity(transformationLayout.context)
        if (activity == null) {
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
            transformationLayout.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        }
        // The element in the started activity needs the same transition name for the animation to
        // pair the two.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, transformationLayout, transformationLayout.transitionName
        )
        activity.startActivity(intent, options.toBundle())
    }
}
