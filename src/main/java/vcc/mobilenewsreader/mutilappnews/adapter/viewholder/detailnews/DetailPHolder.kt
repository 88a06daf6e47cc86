/*
 * Shows one HTML paragraph of an article in a TextView and turns taps on its links into callbacks.
 * setData stores the item and renders its HTML. When a link is tapped, onLinkClicked finds the
 * href for that link text in the stored raw HTML, and handleLink passes it to
 * OnClickDetailNative.onClickLinkInPage.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.text.Html
import android.text.Spannable

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemPNativeBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.ui.TextViewClickMovement
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil

class DetailPHolder
(private val binding: ItemPNativeBinding,
 val context: Context,
 private val callbackDetailNative: OnClickDetailNative) : RecyclerView.ViewHolder(binding.root),
TextViewClickMovement.OnTextViewClickMovementListener{
    // The click movement reports link taps back to this holder through onLinkClicked; underline
    // removal applies to the text the view holds when the holder is built.
    init {
        val mTextClickMovement =TextViewClickMovement(this, context)
        binding.tvP.movementMethod = mTextClickMovement
        (binding.tvP.text as? Spannable)?.let {
            MyUtil.removeUnderlines(it)
        }
    }
    // Raw HTML of the bound paragraph; onLinkClicked searches this string, not the rendered text,
    // for href values.
    var item: ChildNewsDetailNative? = null

    override fun onLinkClicked(linkText: String?, linkType: TextViewClickMovement.LinkType?) {
        try {
            // Finds the href closest before the tapped text. For value <a href="x">Go</a> and
            // linkText Go, the text before "Go" is <a href="x">. Its last href= segment becomes
            // href="x">, and the regex captures x.
            val splits = item?.value?.split(linkText.toString())?.toTypedArray()
            val url = splits?.getOrNull(0)
            val urlL = url?.split("href=")?.toTypedArray()?.let {
                "href=${it[it.size-1]}"
            }
            val result = urlL?.let { Regex("href=['\"](.*?)['\"]").find(it) }
            val link =  result?.groups?.get(1)?.value
            if (!CommonUtils.isNullOrEmpty(link)) {
                link?.let {
                    handleLink(it)
                }
            } else {
                // If no href comes before the link text, the first href anywhere in the paragraph
                // is used instead.
                val urlNew = item?.value?.let { m -> Regex("href=['\"](.*?)['\"]").find(m)?.groups?.get(1)?.value}
                if (urlNew != null) {
                     handleLink(urlNew)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // The second argument is false when CommonUtils.isDomainApp accepts the url and true
    // otherwise.
    private fun handleLink(url : String) {
        if (CommonUtils.isDomainApp(url)) {
            // Html.fromHtml decodes entities such as &amp; in the href before it is handed on.
            callbackDetailNative.onClickLinkInPage(Html.fromHtml(url).toString(), false)
        } else {
            callbackDetailNative.onClickLinkInPage(Html.fromHtml(url).toString(), true)
        }
    }

    override fun onLongClick(text: String?) {

    }

    // The background colour depends on isContentV2, and the item is stored before rendering so
    // that link taps search the current paragraph.
    fun setData(item: ChildNewsDetailNative, isContentV2: Boolean) {
        try {
            this.item = item
            if(isContentV2){
                binding.tvP.setBackgroundResource(R.color.FCF8F2)
            }else{
                binding.tvP.setBackgroundResource(R.color.white)
            }
            binding.tvP.text = HtmlCompat.fromHtml(item.value.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            CommonUtils.changeFontTextViewNormal(context, binding.tvP, item.font, item.sizeText, false)
        } catch (ex : java.lang.Exception) {
            ex.stackTrace
        }
    }

}
