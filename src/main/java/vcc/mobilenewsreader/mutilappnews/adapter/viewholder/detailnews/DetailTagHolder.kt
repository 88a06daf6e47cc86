/*
 * Rebuilds the tag row as one inflated chip per entry of the block's list. A tap on a chip reports
 * that tag through onClickItemTrend.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemTagNativeBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

/** The tags of an article ("# name" chips, from the block's list); a tap opens the tag. */
class DetailTagHolder(
    private val binding: ItemTagNativeBinding,
    val context: Context,
    private val callbackDetailNative: OnClickDetailNative
) : RecyclerView.ViewHolder(binding.root) {

    fun setData(item: ChildNewsDetailNative, isNativeType: Boolean) {
        // Clears the chips this recycled row showed for its previous item; without this, tags
        // would pile up across binds.
        binding.llTags.removeAllViews()
        item.detailNewsPosition?.forEach { tag ->
            val tv = LayoutInflater.from(context).inflate(R.layout.item_tag, binding.llTags, false) as TextView
            // A null name gives a chip reading only "# ".
            tv.text = "# " + tag.name.orEmpty()
            // Only the native layout resizes the chips, by passing item.sizeText and 14 to
            // changeTextSize.
            if (isNativeType) CommonUtils.changeTextSize(item.sizeText, tv, 14)
            tv.setOnClickListener { callbackDetailNative.onClickItemTrend(tag) }
            binding.llTags.addView(tv)
        }
    }
}
