/*
 * Displays an album block of a detail article: an optional caption above a vertical list of images
 * supplied by PhotoGalleryAdapter. The holder is the adapter's click listener and passes image
 * taps straight to OnClickDetailNative.onShowFullImage with the album, the index and the
 * transition layout.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import vcc.mobilenewsreader.mutilappnews.adapter.detailnews.PhotoGalleryAdapter
import vcc.mobilenewsreader.mutilappnews.databinding.ItemGalleryNativeBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.interface_event.OnItemClickAlbumListener
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgarr
import vcc.mobilenewsreader.mutilappnews.ui.transformationlayout.TransformationLayout
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil

class DetailPhotoGalleryHolder
(private val binding: ItemGalleryNativeBinding,
 val context: Context,
 private val onClickDetailNative: OnClickDetailNative) :
    RecyclerView.ViewHolder(binding.root), OnItemClickAlbumListener {

    // Nested scrolling is off so the inner list moves with the outer detail list instead of
    // scrolling on its own.
    init {
        binding.rclAlbum.setHasFixedSize(true)
        binding.rclAlbum.isNestedScrollingEnabled = false
        binding.rclAlbum.layoutManager = MyUtil.getInstance().getLayoutVertical(context)
    }

    fun setData(data: ChildNewsDetailNative) {
        try {
            // The caption is shown only when it is non-null and non-empty; otherwise it is set to
            // GONE so it takes no space.
            if (data.caption != null) {
                if (data.caption!!.isNotEmpty()) {
                    binding.tvCaption.visibility = View.VISIBLE
                    binding.tvCaption.text = data.caption!!
                } else binding.tvCaption.visibility = View.GONE
            } else {
                binding.tvCaption.visibility = View.GONE
            }
            // No adapter is built when data.type is null, and assigning null then leaves the album
            // list empty.
            val adapter = data.type?.let {
                PhotoGalleryAdapter(
                    context, data.imgarr as ArrayList<Imgarr>,
                    it, this
                )
            }
            binding.rclAlbum.adapter = adapter
        } catch (ex: java.lang.Exception) {
            ex.stackTrace
        }
    }

    override fun onItemClick(imgs: List<Imgarr>, position: Int, layout: TransformationLayout?) {
        onClickDetailNative.onShowFullImage(imgs, position, layout)
    }

}
