/*
 * Shows an H2 heading parsed from an HTML string and turns taps on its links into calls to the
 * detail callback. setData stores the raw HTML in item. onLinkClicked later searches that same
 * string to recover the tapped link's href, so setData must run before any link tap is handled.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.Spannable
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemH2NativeBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.ui.TextViewClickMovement
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil

class DetailH2Holder(private val binding: ItemH2NativeBinding,val context: Context, private val callbackDetailNative: OnClickDetailNative): RecyclerView.ViewHolder(binding.root),
    TextViewClickMovement.OnTextViewClickMovementListener {

    /**
     * Runs once per holder. It installs the click movement that reports link taps here, and it
     * strips underlines only from the text the view holds at creation, not from text set later by
     * setData.
     */
    init {
        val linkMovementMethod = TextViewClickMovement(this, context)
        binding.tvH2.movementMethod = linkMovementMethod
        val text = binding.tvH2.text
        val spans = if (text is Spannable) text else null
        spans?.let { sp->
            MyUtil.removeUnderlines(sp)
        }
    }

    var item: ChildNewsDetailNative? = null

    override fun onLinkClicked(linkText: String?, linkType: TextViewClickMovement.LinkType?) {
        try {
            // Keeps the raw HTML before the first occurrence of the tapped text. If that text is
            // absent, split returns the whole string, so the last href in it is used.
            val href = item?.value?.split(linkText.toString())?.toTypedArray()?.getOrNull(0) ?: return
            // last "href=" occurring before the clicked link text
            val hrefParts = href.split("href=").toTypedArray()
            // Example: for <a href="x">A</a> <a href='y'>B</a> with tapped text B, the last piece
            // is 'y'>, which is rebuilt as href='y'>, and the regex yields y.
            val regexIgnoreCase = "href=" + hrefParts[hrefParts.size - 1]
            val regex = Regex("href=['\"](.*?)['\"]")

            val matchResult = regex.find(regexIgnoreCase)
            val hrefResult = matchResult?.groups?.get(1)?.value

            if(!CommonUtils.isNullOrEmpty(hrefResult)){
                hrefResult?.let {
                    handleLink(it)
                }
            } else {
                // Falls back to the first quoted href anywhere in the item.
                val matchResult = item?.value?.let { regex.find(it) }
                val hrefResult = matchResult?.groups?.get(1)?.value

                hrefResult?.let {
                    handleLink(it)
                }
            }

        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun onLongClick(text: String?) {
        //do nothing
    }


    private fun handleLink(link : String) {
        // The second argument is false for links that CommonUtils.isDomainApp accepts and true for
        // all others.
        if(CommonUtils.isDomainApp(link)) {
            // fromHtml decodes entities such as &amp; in the raw attribute before the link is
            // used.
            callbackDetailNative.onClickLinkInPage(Html.fromHtml(link).toString(), false)
        } else {
            callbackDetailNative.onClickLinkInPage(Html.fromHtml(link).toString(), true)
        }
    }
    @SuppressLint("NewApi")
    fun setData(data: ChildNewsDetailNative, isContentV2: Boolean){
        try {
            LogUtils.d("NINVB => type ${data.value}")
            item = data
            binding.tvH2.text =  HtmlCompat.fromHtml(data.value.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            if(isContentV2)
                binding.tvH2.setBackgroundResource(R.color.FCF8F2)
            else
                binding.tvH2.setBackgroundResource(R.color.white)
            CommonUtils.changeFontTextViewBold(context, binding.tvH2,data.font,100,18)
        }catch (e: Exception){
            e.stackTrace
        }
    }
}
