/*
 * Loads images into ImageViews with Glide, tied to the given context's lifecycle. Some loaders
 * show a progress bar, which a shared listener hides when the load succeeds or fails. dpToPx
 * converts sizes with the system display density.
 */
package vcc.mobilenewsreader.mutilappnews.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Image loading (Glide) and sizes. */
object ImageUtils {
    @JvmStatic
    fun loadGlide(context: Context?, url: String?, imageView: ImageView?) {
        // Without a context or a view it does nothing and raises no error.
        if (context == null || imageView == null) return
        Glide.with(context).load(url).into(imageView)
    }

    /** Loads the image with the progress bar shown until it arrives or fails. */
    @JvmStatic
    fun loadImageGlide(context: Context, url: String?, progressBar: ProgressBar, imageView: ImageView) {
        progressBar.visibility = View.VISIBLE
        // The listener hides the bar on both outcomes, so a failed load hides it too.
        Glide.with(context).load(url).listener(hideWhenDone(progressBar)).into(imageView)
    }

    /** As loadImageGlide, at the image's own size. */
    @JvmStatic
    fun loadImageFullSize(context: Context, url: String?, progressBar: ProgressBar, imageView: ImageView) {
        progressBar.visibility = View.VISIBLE
        // SIZE_ORIGINAL decodes the image at its own pixel size rather than at the view's size.
        Glide.with(context).load(url).override(Target.SIZE_ORIGINAL).listener(hideWhenDone(progressBar)).into(imageView)
    }

    @JvmStatic
    fun loadGlideFloatingButton(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    private fun hideWhenDone(progressBar: ProgressBar) = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            progressBar.visibility = View.GONE
            // Returning false lets Glide go on to set the image, or the error drawable, on the
            // target.
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            progressBar.visibility = View.GONE
            return false
        }
    }
}
