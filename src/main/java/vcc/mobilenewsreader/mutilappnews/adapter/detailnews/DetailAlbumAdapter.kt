/*
 * Binds one album image per item, loading the first image of each group with a progress view. A
 * tap passes the whole list, the current position and the item's transformation layout, so the
 * listener can animate from that view.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.detailnews

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.databinding.ItemAlbumImageBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnItemClickAlbumListener
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgarr
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils

/** An album of an article: one image per group, full width; a tap reports the group's index. */
class DetailAlbumAdapter(
    val context: Context,
    private val dataList: MutableList<Imgarr>,
    private val listener: OnItemClickAlbumListener
) : RecyclerView.Adapter<DetailAlbumAdapter.ImageHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder =
        ImageHolder(ItemAlbumImageBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // A group with null or no images hands a null source to the loader.
        ImageUtils.loadImageGlide(context, dataList[position].img?.firstOrNull()?.src, holder.binding.pgbAlbum, holder.binding.imgAlbum)
        holder.binding.root.setOnClickListener {
            // The adapter's own list is passed, not a copy. The position is read at tap time.
            listener.onItemClick(dataList, holder.adapterPosition, holder.binding.itemTransformationLayout)
        }
    }

    class ImageHolder(val binding: ItemAlbumImageBinding) : RecyclerView.ViewHolder(binding.root)
}
