/*
 * Turns on activity transitions for the window of every subclass before any content is set.
 */
package vcc.mobilenewsreader.mutilappnews.ui.transformationlayout

import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity

/** An activity opened out of a TransformationLayout: it runs the shared-element transition in and back. */
abstract class TransformationAppCompatActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must stay above super.onCreate and any setContentView; requestFeature throws once the
        // content is set.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        super.onCreate(savedInstanceState)
    }
}
