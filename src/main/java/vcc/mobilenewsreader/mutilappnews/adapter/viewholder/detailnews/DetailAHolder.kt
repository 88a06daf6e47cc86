/*
 * Renders one HTML paragraph of a detailed article in a TextView and turns taps on its links into
 * onClickLinkInPage callbacks. setData stores the item and fills the view. onLinkClicked is
 * reached through the TextViewClickMovement installed at construction. It re-reads the stored
 * item's raw HTML to find the href behind the tapped text, so setData must run before a link can
 * resolve.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.text.Html
import android.text.Spannable

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemANativeBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.ui.TextViewClickMovement
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil

class DetailAHolder(
    private val binding: ItemANativeBinding,
    val context: Context,
    private val callbackDetailNative: OnClickDetailNative
) : RecyclerView.ViewHolder(binding.root), TextViewClickMovement.OnTextViewClickMovementListener {

    /**
     * The last bound item. onLinkClicked reads its raw value, and while this is null a tap does
     * nothing.
     */
    var item: ChildNewsDetailNative? = null

    init {
        // The holder itself is the click listener, so link taps arrive at onLinkClicked below.
        binding.tvA.movementMethod = TextViewClickMovement(this, context)
        val text: CharSequence = binding.tvA.text
        if (text is Spannable) {
            MyUtil.removeUnderlines(text as Spannable)
        }
    }


    override fun onLinkClicked(linkText: String?, linkType: TextViewClickMovement.LinkType?) {
        try {
            // Splits the raw HTML at the tapped text. The first piece holds the markup before that
            // text, or the whole HTML when the text is not found.
            val srvs: Array<String>? = this.item?.value?.split(linkText.toString())?.toTypedArray()
            if (srvs != null && srvs.getOrNull(0) != null) {
                val parts: Array<String> = srvs[0].split("href=").toTypedArray()
                val srv = "href=" + parts[parts.size - 1]
                val hrefRegex = Regex("href=['\"](.*?)['\"]")
                var hrefLink = hrefRegex.find(srv)?.groups?.get(1)?.value
                if (!CommonUtils.isNullOrEmpty(hrefLink) && hrefLink != null) {
                    handleLink(hrefLink)
                } else {
                    // Fallback: the first quoted href anywhere in the item's HTML.
                    hrefLink = this.item?.value?.let { hrefRegex.find(it) }?.groups?.get(1)?.value
                    if (hrefLink != null) {
                        handleLink(hrefLink)
                    }
                }
            }
        } catch (ignored: Exception) {
            // Any failure is only printed, and the tap is then dropped.
            ignored.printStackTrace()
        }

    }

    /**
     * Links on an app domain are passed with false and all others with true; Html.fromHtml decodes
     * entities such as &amp; in the URL first.
     */
    private fun handleLink(hrefText: String) {
        if (CommonUtils.isDomainApp(hrefText)) {
            callbackDetailNative.onClickLinkInPage(Html.fromHtml(hrefText).toString(), false)
        } else callbackDetailNative.onClickLinkInPage(Html.fromHtml(hrefText).toString(), true)
    }

    /**
     * Long presses are ignored.
     */
    override fun onLongClick(text: String?) {

    }

    fun setData(item: ChildNewsDetailNative, isContentV2: Boolean) {
        try {
            this.item = item
            // The background is set on every bind, so a recycled view does not keep the colour of
            // the previous item.
            if (isContentV2) binding.tvA.setBackgroundResource(R.color.FCF8F2)
            else binding.tvA.setBackgroundResource(R.color.white)
            binding.tvA.text = HtmlCompat.fromHtml(item.value.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            CommonUtils.changeFontTextViewNormal(context, binding.tvA, item.font, item.sizeText, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
