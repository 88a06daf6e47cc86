/*
 * Draws a rule whose color depends on the item's typeColorBackground.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemHrNativeBinding
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative

/** A horizontal rule between parts of an article; on the dark background it is drawn light. */
class DetailHRHolder(private val binding: ItemHrNativeBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root) {

    fun setData(item: ChildNewsDetailNative) {
        // Only typeColorBackground 4 selects color_background3, and any other value gives
        // text_color_mark_read. It is set on every bind, so a recycled rule drops its previous
        // color.
        binding.viewHr.setBackgroundResource(if (item.typeColorBackground == 4) R.color.color_background3 else R.color.text_color_mark_read)
    }
}
