/*
 * Binds an HTML text block of the second content layout and turns taps on its links into in-app
 * navigation. setData keeps the bound item, and onLinkClicked later searches that item's raw HTML
 * for the href of the tapped link. The link then goes to onClickLinkInPage, flagged as external
 * when its domain is not the app's.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.text.Html
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemContentV2Binding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.ui.TextViewClickMovement
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

/**
 * A block of the second content layout: HTML on the warm background, whose link taps go on as in
 * the other text blocks (the app's own links open natively, others in the web view).
 */
class DetailContentV2Holder(
    private val binding: ItemContentV2Binding,
    val context: Context,
    private val callbackDetailNative: OnClickDetailNative
) : RecyclerView.ViewHolder(binding.root), TextViewClickMovement.OnTextViewClickMovementListener {
    /**
     * The block bound last; taps read its raw HTML, and it stays null until the first setData.
     */
    var item: ChildNewsDetailNative? = null

    init {
        // Set once per holder, so every rebind reuses the same click handler, which reports back
        // to this holder.
        binding.tvContent.movementMethod = TextViewClickMovement(this, context)
    }

    override fun onLinkClicked(linkText: String?, linkType: TextViewClickMovement.LinkType?) {
        val html = item?.value ?: return
        val before = html.split(linkText.toString()).getOrNull(0) ?: return
        val link = Regex("href=['\"](.*?)['\"]").findAll(before).lastOrNull()?.groups?.get(1)?.value ?: return
        // Html.fromHtml unescapes entities in the attribute, such as &amp;, before the link is
        // passed on.
        callbackDetailNative.onClickLinkInPage(Html.fromHtml(link).toString(), !CommonUtils.isDomainApp(link))
    }

    override fun onLongClick(text: String?) {
    }

    fun setData(item: ChildNewsDetailNative) {
        this.item = item
        binding.tvContent.setBackgroundResource(R.color.FCF8F2)
        binding.tvContent.text = HtmlCompat.fromHtml(item.value.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        CommonUtils.changeFontTextViewNormal(context, binding.tvContent, item.font, item.sizeText, false)
    }
}
