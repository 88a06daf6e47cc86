/*
 * Shows an article's credit line as HTML in the reader's font, on a background that follows the
 * content layout.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemCreditNativeBinding
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

/** The credit line of an article (author, photos, source), right under the body. */
class DetailCreditHolder(private val binding: ItemCreditNativeBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root) {

    fun setData(item: ChildNewsDetailNative, isContentV2: Boolean) {
        // Chosen on each bind, so a recycled row never keeps the other layout's background: the
        // FCF8F2 color resource for the second layout, white otherwise.
        binding.root.setBackgroundResource(if (isContentV2) R.color.FCF8F2 else R.color.white)
        binding.tvCredit.text = HtmlCompat.fromHtml(item.value.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Applied after the text, so the item's font and sizeText are restored on each rebind.
        CommonUtils.changeFontTextViewNormal(context, binding.tvCredit, item.font, item.sizeText, false)
    }
}
