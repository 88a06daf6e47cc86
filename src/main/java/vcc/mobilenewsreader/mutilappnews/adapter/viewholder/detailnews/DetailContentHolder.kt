/*
 * Renders a content block of a detailed article and routes taps on its links to onClickLinkInPage.
 * Its values may be a JSON array of HTML strings or plain HTML. setData builds the final HTML and
 * sets it on the TextView. It then installs a new TextViewClickMovement whose listener searches
 * that same HTML for the href behind the tapped link.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.content.Context
import android.text.Html

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.GsonBuilder

import kotlin.jvm.internal.Ref

import vcc.mobilenewsreader.mutilappnews.databinding.ItemContentNativeBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.ui.TextViewClickMovement
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

class DetailContentHolder(
    private val binding: ItemContentNativeBinding,
    private val context: Context,
    private val callbackDetailNative: OnClickDetailNative
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Same routing as the paragraph holder: false for app-domain links and true for all others,
     * with HTML entities decoded first.
     */
    private fun handleLink(hrefText: String) {
        if (CommonUtils.isDomainApp(hrefText)) {
            callbackDetailNative.onClickLinkInPage(Html.fromHtml(hrefText).toString(), false)
        } else callbackDetailNative.onClickLinkInPage(Html.fromHtml(hrefText).toString(), true)
    }


    fun setData(item: ChildNewsDetailNative) {
        try {
            // An ObjectRef lets the listener below read the HTML as finally built, not the raw
            // values.
            val parent = Ref.ObjectRef<String>().apply { element = item.values }
            try {
                // Example: values ["a","b"] become a<br>b. When values is not a JSON string array,
                // the parse throws and the raw values are kept.
                val srv: Array<String> = GsonBuilder().create().fromJson(item.values, Array<String>::class.java)
                parent.element = srv.toList().joinToString("<br>")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.tvContent.text = HtmlCompat.fromHtml(parent.element, HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.tvContent.movementMethod = TextViewClickMovement(
                object : TextViewClickMovement.OnTextViewClickMovementListener {
                    override fun onLinkClicked(linkText: String?, linkType: TextViewClickMovement.LinkType?) {
                        try {
                            // Takes the last href before the first occurrence of the tapped text,
                            // as in the paragraph holder. When nothing matches there, the first
                            // href in the whole content is used.
                            val srvs: Array<String> = parent.element.split(linkText.toString()).toTypedArray()
                            if (srvs.getOrNull(0) != null) {
                                val parts: Array<String> = srvs[0].split("href=").toTypedArray()
                                val srv = "href=" + parts[parts.size - 1]
                                val hrefRegex = Regex("href=['\"](.*?)['\"]")
                                var hrefLink = hrefRegex.find(srv)?.groups?.get(1)?.value
                                if (!CommonUtils.isNullOrEmpty(hrefLink) && hrefLink != null) {
                                    handleLink(hrefLink)
                                } else {
                                    hrefLink = hrefRegex.find(parent.element)?.groups?.get(1)?.value
                                    if (hrefLink != null) {
                                        handleLink(hrefLink)
                                    }
                                }
                            }
                        } catch (ignored: java.lang.Exception) {
                            // Failures are only printed, and the tap is dropped.
                            ignored.printStackTrace()
                        }
                    }

                    // Long presses are ignored.
                    override fun onLongClick(text: String?) {

                    }
                }, context
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
