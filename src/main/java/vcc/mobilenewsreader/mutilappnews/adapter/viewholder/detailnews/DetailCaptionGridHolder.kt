/*
 * Shows the caption under an image grid as HTML, in the reader's chosen font and size.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemCaptionGridAlbumBinding
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

/** The caption under an image grid. */
class DetailCaptionGridHolder(private val binding: ItemCaptionGridAlbumBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root) {

    fun setData(item: ChildNewsDetailNative) {
        // The caption field wins, and the block's value is used only when caption is null;
        // FROM_HTML_MODE_LEGACY separates block-level elements with blank lines.
        binding.tvCaption.text = HtmlCompat.fromHtml((item.caption ?: item.value).toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Applied after the text on every bind, so a recycled row takes this item's font and
        // sizeText.
        CommonUtils.changeFontTextViewNormal(context, binding.tvCaption, item.font, item.sizeText, false)
    }
}
