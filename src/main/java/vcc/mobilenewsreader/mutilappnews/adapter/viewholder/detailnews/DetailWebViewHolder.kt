/*
 * Renders an HTML block in a web view with JavaScript on. Every navigation the page asks for goes
 * to the host instead of being followed.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.databinding.ItemWebViewDetailBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

/** An embedded HTML block (a table, an embed) in a web view; its links go on like text links. */
class DetailWebViewHolder(
    private val binding: ItemWebViewDetailBinding,
    val context: Context,
    private val callbackDetailNative: OnClickDetailNative
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Set to true after a load and never reset here, so the host can read whether this holder has
     * loaded content.
     */
    var isLoaded: Boolean = false

    @SuppressLint("SetJavaScriptEnabled")
    fun setData(item: ChildNewsDetailNative) {
        binding.webViewDetail.settings.javaScriptEnabled = true
        // Returning true keeps the web view on the loaded block every time. A null url is dropped;
        // any other url goes to onClickLinkInPage, flagged as external when its domain is not the
        // app's.
        binding.webViewDetail.webViewClient = object : WebViewClient() {
            // The platform's request-based overload forwards to this one by default, so overriding
            // only this form covers both.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return true
                callbackDetailNative.onClickLinkInPage(url, !CommonUtils.isDomainApp(url))
                return true
            }
        }
        // The app's domain string formatted with "/" is the base URL, so relative links and
        // resources in the block resolve against it.
        binding.webViewDetail.loadDataWithBaseURL(context.getString(R.string.domain, "/"), item.value.toString(), "text/html", "utf-8", null)
        isLoaded = true
    }
}
