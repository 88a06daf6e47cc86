/*
 * Each row is a horizontal layout filled with new ImageViews for one image group. The number of
 * images per row is capped by a count taken from the type string. The images share the row width
 * equally by weight. A tap reports the list, the row's current position and its transformation
 * layout.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.detailnews

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.databinding.ItemGalleryRowBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnItemClickAlbumListener
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgarr
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils

/**
 * A gallery of an article, one row per image group: the group's images side by side (one for
 * "PhotoGallery", up to 2, 3 or 4 for "PhotoGallery2".."4"). A tap reports the group's index.
 */
class PhotoGalleryAdapter(
    val context: Context,
    private val dataList: ArrayList<Imgarr>,
    private val type: String,
    private val listener: OnItemClickAlbumListener
) : RecyclerView.Adapter<PhotoGalleryAdapter.RowHolder>() {

    /**
     * Parses what follows the prefix: "PhotoGallery3" gives 3. "PhotoGallery", or any suffix that
     * is not a number, gives 1. A type without the prefix is parsed whole, so anything non-numeric
     * also gives 1.
     */
    private val perRow: Int = type.removePrefix("PhotoGallery").toIntOrNull() ?: 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(ItemGalleryRowBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = holder.binding.llGalleryRow
        // Recycled rows still hold their old image views, so these are dropped before new ones are
        // added.
        row.removeAllViews()
        // A null img list counts as empty and leaves the row blank. Images past perRow are not
        // shown.
        dataList[position].img.orEmpty().take(perRow).forEach { img ->
            val imageView = ImageView(context)
            imageView.adjustViewBounds = true
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Width 0 with weight 1 splits the row evenly: with three images, each gets a third of
            // the width.
            row.addView(imageView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            ImageUtils.loadGlide(context, img.src, imageView)
        }
        holder.binding.root.setOnClickListener {
            listener.onItemClick(dataList, holder.adapterPosition, holder.binding.itemTransformationLayout)
        }
    }

    class RowHolder(val binding: ItemGalleryRowBinding) : RecyclerView.ViewHolder(binding.root)
}
