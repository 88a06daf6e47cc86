/*
 * Shows a quote's HTML in the reader's font and size, on a background chosen by the content
 * layout.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemQuoteBinding
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

/** A quote block: the quoted HTML in italics beside a bar, in the reader's font and size. */
class DetailSimpleQuoteHolder(private val binding: ItemQuoteBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root) {

    fun setData(item: ChildNewsDetailNative, isContentV2: Boolean) {
        // Picked on every bind, so a recycled row takes this layout's background: the FCF8F2 color
        // resource for the second layout, white otherwise.
        binding.root.setBackgroundResource(if (isContentV2) R.color.FCF8F2 else R.color.white)
        binding.tvQuote.text = HtmlCompat.fromHtml(item.value.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Applied after the text, so the item's font and sizeText replace those of the previous
        // bind.
        CommonUtils.changeFontTextViewNormal(context, binding.tvQuote, item.font, item.sizeText, false)
    }
}
