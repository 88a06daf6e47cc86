/*
 * Shows an album block of a detailed article: an optional caption above a vertical list of images
 * built by DetailAlbumAdapter. The holder is passed to that adapter as its click listener.
 * onItemClick relays the image list, the tapped position and the transition layout to
 * onShowFullImage.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vcc.mobilenewsreader.mutilappnews.adapter.detailnews.DetailAlbumAdapter
import vcc.mobilenewsreader.mutilappnews.databinding.ItemAlbumNativeBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.interface_event.OnItemClickAlbumListener
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgarr
import vcc.mobilenewsreader.mutilappnews.ui.transformationlayout.TransformationLayout
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

class DetailAlbumHolder(
    private val binding: ItemAlbumNativeBinding, val context: Context,
    private val onClickDetailNative: OnClickDetailNative
) : RecyclerView.ViewHolder(binding.root), OnItemClickAlbumListener {

    /**
     * Called by the album adapter. It only forwards the tap, so opening the full-screen viewer is
     * left to the OnClickDetailNative owner.
     */
    override fun onItemClick(
        imgs: List<Imgarr>,
        position: Int,
        layout: TransformationLayout?
    ) {
        onClickDetailNative.onShowFullImage(imgs, position, layout)
    }

    fun setData(item: ChildNewsDetailNative) {
        try {
            // A new layout manager replaces the old one on each bind.
            binding.rclAlbum.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            binding.rclAlbum.setHasFixedSize(true)
            binding.rclAlbum.isNestedScrollingEnabled = false
            // The caption shows only when it is non-null and non-empty. Otherwise it is set to
            // GONE, so it takes no space.
            if (item.caption != null && item.caption?.isNotEmpty() == true) {
                binding.tvCaption.visibility = View.VISIBLE
                binding.tvCaption.text = item.caption
            } else binding.tvCaption.visibility = View.GONE
            CommonUtils.changeTextSize(item.sizeText, binding.tvCaption, 12)
            // With a null imgarr the old adapter is removed, so a recycled holder never
            // shows the previous album.
            if (item.imgarr != null) {
                // Each bind builds a fresh adapter over a mutable copy of imgarr, with this holder
                // as the listener for image taps.
                val adapter = DetailAlbumAdapter(this.context, item.imgarr!!.toMutableList(), this)
                binding.rclAlbum.adapter = adapter
            } else binding.rclAlbum.adapter = null
        } catch (e: Exception) {
            e.stackTrace
        }
    }
}
