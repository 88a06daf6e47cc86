/*
 * Shows a single web link inside the app's WebView screen and routes taps on links inside that
 * page. The link comes from the fragment arguments, is resolved to a full URL in setWebView and
 * loaded there. Every navigation then passes through loadUrl, which either loads it in place,
 * hands it to another app, opens a native article, or opens a new instance of this fragment on
 * top. linkLoad and isPageFinished are shared between loadUrl and onPageFinished and decide
 * whether http(s) navigations still count as the initial load. Video playback is paused when the
 * view is built and resumed through an event when it is destroyed.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.MailTo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import java.net.URISyntaxException
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentMyWebViewBinding
import vcc.mobilenewsreader.mutilappnews.eventbus.ResumePlayVideo
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.detailnews.OptParDetailNews
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil

class MyWebViewFragment : BaseFragment<FragmentMyWebViewBinding, BaseView, BasePresenter<BaseView>>(FragmentMyWebViewBinding::inflate) {
    /**
     * Raw link from the arguments; it must be set by initArguments before initView, because
     * setWebView and the copy button both read it.
     */
    private lateinit var link: String
    /**
     * URL currently expected to finish loading; onPageFinished compares against it to detect the
     * end of the initial load, including redirects.
     */
    private var linkLoad: String = ""
    /**
     * Stays false until the page named by linkLoad finishes; while false, http(s) navigations load
     * in place instead of opening new screens.
     */
    private var isPageFinished = false

    companion object {
        /**
         * Packs the link into the arguments bundle under the key that initArguments reads back.
         */
        @JvmStatic
        fun newInstance(link: String) : MyWebViewFragment{
            val fragment = MyWebViewFragment()
            val bundle = Bundle()
            bundle.putString(AppConstants.KeyTypeDetailNative.KEY_LINK_MY_WEB_VIEW,link)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): BasePresenter<BaseView> = BasePresenter()

    override fun initArguments() {
        arguments?.let {
            // If the key is absent, getString returns null and toString turns it into the text
            // "null" rather than failing.
            link = it.getString(AppConstants.KeyTypeDetailNative.KEY_LINK_MY_WEB_VIEW).toString()
        }
    }

    override fun initView() {
        // Pausing here pairs with the ResumePlayVideo event posted in onDestroyView.
        PlayerController.getInstance(baseActivity).pause()
        binding?.imgBack?.setOnClickListener {
            navigationManager?.goBack()
        }
        binding?.tvGetLink?.setOnClickListener {
            // Copies the link as transformed by MyUtil.getLink, not the loaded URL, to the
            // clipboard.
            val link2 = MyUtil.getLink(baseActivity, link)
            val clipData = ClipData.newPlainText("news", link2)
            val clipboardManager = baseActivity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboardManager?.setPrimaryClip(clipData)
            Toast.makeText(baseActivity, R.string.clipboard, Toast.LENGTH_SHORT).show()
        }
        setWebView()
    }

    /**
     * Decides each navigation; returning true stops the WebView's own load and returning false
     * lets it continue. Branch order matters: for example, before the first page finishes, an
     * article link is loaded in place by the http(s) branch rather than opened natively.
     */
    private fun loadUrl(view: WebView?, url: String?): Boolean {
        if (view == null)
            return true
        if (url == null || url.isEmpty()) return true
        if (url.startsWith("fb://")) return true
        LogUtils.d("MyWebViewFragment url "+url)
        // Facebook mobile pages always load inside this view, even after the first page has
        // finished.
        if(url.startsWith("https://m.facebook.com")){
            view.loadUrl(url)
            return false
        }

        // Redirects during the initial load: if A redirects to B, linkLoad becomes B, so
        // onPageFinished(B) marks the page finished and hides the progress layout.
        if(!isPageFinished && (url.startsWith("http:") || url.startsWith("https:"))){
            linkLoad = url
            view.loadUrl(url)
            return false
        }

        if (url.startsWith("tel:")) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
            // With no dialer present, the exception is only printed and the tap is ignored.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            return true
        }

        if (url.startsWith("mailto:")) {
            try {
                val uri = MailTo.parse(url)
                val emailIntent = Intent(Intent.ACTION_SEND)
                val aEmailList = arrayOf(uri.to)
                emailIntent.type = "text/plain"
                emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList)
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, uri.subject)
                emailIntent.putExtra(Intent.EXTRA_CC, uri.cc)
                emailIntent.putExtra(Intent.EXTRA_TEXT, uri.body)
                // The mail intent carries the recipient, subject, cc and body parsed from the
                // mailto link; the page is then reloaded and the WebView never loads the mailto
                // URL itself.
                view.context.startActivity(emailIntent)
                view.reload()
                return true
            } catch (e: URISyntaxException) {
                e.printStackTrace()
                return true
            }
        }

        if (url.startsWith("intent")) {
            try {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing component and selector and adding BROWSABLE means the intent
                    // resolves only by its action and data to activities that accept browser
                    // links.
                    intent.component = null
                    intent.selector = null
                    val packageManager = view.context.packageManager
                    val info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (info != null) {
                        view.context.startActivity(intent)
                        // Once an external app handles the link, this screen closes.
                        navigationManager?.goBack()
                    } else {
                        val fallbackUrl =
                            intent.getStringExtra("browser_fallback_url")
                        if (fallbackUrl != null) {
                            // Store fallbacks open externally and close this screen; any other
                            // fallback loads here. With no fallback and no handler, nothing
                            // happens.
                            if (fallbackUrl.contains("market://") || fallbackUrl.contains(
                                    "play.google"
                                )
                            ) {
                                val intentMarket =
                                    Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl))
                                baseActivity?.startActivity(intentMarket)
                                navigationManager?.goBack()
                            } else {
                                view.loadUrl(fallbackUrl)
                            }


                        }
                    }
                }
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
            // Intent-scheme links are always consumed, including when parsing fails.
            return true
        }

        // Checked after the intent branch, so an intent URL whose fallback points to the store is
        // handled above, not here.
        if (url.contains("market://") || url.contains("play.google")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            baseActivity?.startActivity(intent)
            navigationManager?.goBack()
            return true
        }
        if (CommonUtils.isDomainApp(url) && (url.endsWith(".htm") || url.endsWith(".chn"))) {
            // Article links carry a numeric news id right before the .htm/.chn suffix
            val p = Pattern.compile("([0-9]+)(.htm|.chn)")
            val m = p.matcher(url)
            var newId = ""
            // find takes the first match: for ".../some-title-1234567890123.chn" the id is
            // "1234567890123".
            if (m.find()) {
                LogUtils.d("onClickLinkInPage Matched: " + m.group(1))
                newId = m.group(1) as String
            } else {
                LogUtils.d("onClickLinkInPage No match.")
            }

            // Ids shorter than 10 digits do not count as articles: "page-123.htm" gives "123" and
            // opens in a new web view, while a 13-digit id opens the native article screen.
            if (TextUtils.isEmpty(newId) || !CommonUtils.isNumeric(newId) || newId.length < 10) {
                navigationManager?.openDialogFragment(
                    newInstance(url),
                    true,
                    NavigationManager.LayoutType.ADD
                )
            } else {
                val data = Data()
                data.newsId = newId
                data.url = url
                data.title = ""
                onClickNews(
                    data,
                    OptParDetailNews(AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_MAIN, "10010"),
                    false
                )
            }
            return true
        }
        // After the initial load, other web links open a new instance of this fragment added on
        // top instead of replacing the current page.
        if (url.startsWith("http")) {
            navigationManager?.openDialogFragment(
                newInstance(url),
                true,
                NavigationManager.LayoutType.ADD
            )
            return true
        }
        // Any other scheme is consumed without being loaded.
        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView() {
        binding?.apply {
            myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // Cache and history are cleared before each load, so pages are not reused from earlier
            // screens.
            myWebView.clearCache(true)
            myWebView.clearHistory()
            myWebView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            myWebView.settings.javaScriptEnabled = true
            myWebView.settings.userAgentString =
                "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.164 Mobile Safari/537.36 GenkAppUserAgent"
            myWebView.settings.domStorageEnabled = true
            myWebView.settings.allowFileAccess = true
            myWebView.settings.setUseWideViewPort(true)
            myWebView.settings.loadWithOverviewMode = true
            myWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // All navigation decisions go through loadUrl; the error callbacks below only log and
            // hide the progress layout.
            myWebView.webViewClient = object : WebViewClient() {
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return loadUrl(view, url)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    LogUtils.e("MyWebViewFragment onReceivedError ")
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    LogUtils.e("MyWebViewFragment onReceivedHttpError ")
                    // Hides the progress layout on an HTTP error, because onPageFinished hides it
                    // only for the URL in linkLoad.
                    binding?.progressBarLayout?.visibility = View.GONE
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    binding?.progressBarLayout?.visibility = View.GONE
                    LogUtils.e("MyWebViewFragment onReceivedSslError ")
                }

                override fun onPageFinished(view: WebView, url: String) {
                    LogUtils.d("MyWebViewFragment onPageFinished url     "+url)
                    // Finish events for other URLs, such as frames or earlier redirect steps, are
                    // ignored.
                    if (linkLoad == url) {
                        isPageFinished = true
                        binding?.progressBarLayout?.visibility = View.GONE
                    }
                }
            }
        }
        LogUtils.d("MyWebViewFragment link "+link)
        // A path starting with "/" is expanded by formatting it into the R.string.domain resource;
        // a full URL is used as it is.
        linkLoad = if ((link).startsWith("/")) {
            "${baseActivity?.getString(R.string.domain, link)}"
        } else {
            link
        }
        LogUtils.d("MyWebViewFragment link "+linkLoad)
        // Links ending in "pdf" are loaded through a gview URL on the host from the backend.url
        // system property, with the link passed as the url parameter; other links pass through
        // MyUtil.getLinkMyWebView.
        if (linkLoad.endsWith("pdf")) {
            binding?.myWebView?.loadUrl(System.getProperty("backend.url", "http://127.0.0.1:8080") + "/gview?embedded=true&url=$linkLoad")
        } else {
            binding?.myWebView?.loadUrl(MyUtil.getLinkMyWebView(baseActivity, linkLoad))
        }
    }

    override fun onDestroyView() {
        // The load is stopped and the document emptied before destroy, so the page's scripts and
        // media stop before the WebView is released.
        binding?.myWebView?.stopLoading()
        binding?.myWebView?.apply {
            loadUrl("javascript:document.open();document.close();")
            destroy()
        }
        // Playback paused in initView is resumed here, before the base class tears the view down.
        EventBus.getDefault().post(ResumePlayVideo(-1))
        super.onDestroyView()
    }
}
