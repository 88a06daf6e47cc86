/*
 * A FrameLayout that always has a transition name, so TransformationCompat can use it as the
 * shared element.
 */
package vcc.mobilenewsreader.mutilappnews.ui.transformationlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A view that an activity opens from: the new activity grows out of it (a shared-element transition). */
class TransformationLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        // A name set in XML is kept; otherwise the identity hash gives each instance a name of its
        // own.
        if (transitionName == null) transitionName = "transformation_" + System.identityHashCode(this)
    }
}
