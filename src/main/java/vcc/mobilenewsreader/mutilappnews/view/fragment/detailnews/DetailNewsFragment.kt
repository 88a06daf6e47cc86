/*
 * Shows one article as blocks in listData, the same list that DetailNewsAdapter draws. initView
 * builds the adapter and loads the article; a successful response refills the list, stamps the
 * saved reading settings on each block, appends a footer row and asks for ten related news. Those
 * come back either to a related-news card's callback or as rows appended here. While started, the
 * fragment takes reading-setting and voice changes from EventBus. The audio reader is created on
 * the first play and released with the view. Taps open dialog fragments or, on a stack page, post
 * an event to the stack.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.solvevia.playerexts.VCCPlayer
import com.solvevia.playerexts.callbacks.OnPreparePlayer
import com.solvevia.playerexts.entities.PlayerSource
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.regex.Pattern
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.detailnews.DetailNewsAdapter
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailHeaderHolder
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentDetailNewsBinding
import vcc.mobilenewsreader.mutilappnews.eventbus.ActionChangeTheme
import vcc.mobilenewsreader.mutilappnews.eventbus.AddFragmentNews
import vcc.mobilenewsreader.mutilappnews.eventbus.ChangeToneAudio
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.interface_event.OnLoadRelationNews
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.DetailNewsResponse
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Img
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgarr
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgobject
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelationData
import vcc.mobilenewsreader.mutilappnews.model.detailnews.OptParDetailNews
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController
import vcc.mobilenewsreader.mutilappnews.ui.UserSelectSpinner
import vcc.mobilenewsreader.mutilappnews.ui.transformationlayout.TransformationLayout
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeyTypeDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.view.activity.full_image.FullImageActivity
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.child.ChildDetailNewsFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.drag.DragImageFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.notify.detail.NotiDetailFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_video.FullVideoFragment
import vcc.viv.ads.transport.VccAds
import vcc.viv.ads.transport.ontouch.VccOnTouchHandler
import vcc.viv.ads.transport.scroll.VccScrollHandler

/**
 * One article: its blocks come from the news back-end by the article's id and are shown through
 * DetailNewsAdapter with the reading settings saved in prefs; its related news follow (a card per
 * news on the main and notification screens, a grid on the pages of a related-articles stack).
 */
class DetailNewsFragment :
    BaseFragment<FragmentDetailNewsBinding, DetailNewsManager.View, DetailNewsPresenterImpl>(FragmentDetailNewsBinding::inflate),
    DetailNewsManager.View, OnClickDetailNative, OnPreparePlayer {
    /**
     * The opened news, parsed from the JSON argument. Its newsId keys both requests and its url is
     * the fallback for sharing; when it is null, an empty id is requested.
     */
    var dataIntent: Data? = null
    /**
     * Decides the related-news layout: one row per news on the main and notification screens, and
     * one grid row for any other value.
     */
    private var typeUi = KeyTypeDetailNative.TYPE_UI_NEWS_MAIN
    /**
     * Ad placement name, handed to the adapter, to the ads SDK's view setup and to the parent's
     * showAdsCatfish.
     */
    private var fragmentName = ""
    /**
     * Passed on unchanged to trend taps, full video and articles opened from links.
     */
    private var alg = ""
    private var isLog2 = false
    /**
     * The very list the adapter draws, so every change here must be followed by a notify call. Its
     * order is article blocks, then the footer, then related rows.
     */
    private val listData = mutableListOf<ChildNewsDetailNative>()
    var adapter: DetailNewsAdapter? = null
    /**
     * Created by the first playAudio and released in onDestroyView.
     */
    private var audioPlayer: VCCPlayer? = null
    /**
     * First block of type type_Header, or null; it supplies the audio url and locates the header's
     * view holder.
     */
    private var headerBlock: ChildNewsDetailNative? = null

    companion object {
        private const val KEY_TYPE_UI = "KEY_TYPE_UI"
        private const val KEY_FRAGMENT_NAME = "KEY_FRAGMENT_NAME"
        private const val KEY_ALG = "KEY_ALG"

        /**
         * The json is a serialized Data; initArguments turns all of these values into fields.
         */
        fun newInstance(json: String, typeUi: Int, fragmentName: String, alg: String, isLog2: Boolean = false): DetailNewsFragment {
            val fragment = DetailNewsFragment()
            val bundle = Bundle()
            bundle.putString(KeyTypeDetailNative.KEY_DATA, json)
            bundle.putInt(KEY_TYPE_UI, typeUi)
            bundle.putString(KEY_FRAGMENT_NAME, fragmentName)
            bundle.putString(KEY_ALG, alg)
            bundle.putBoolean(KeyTypeDetailNative.IS_SEND_LOG2_DETAIL, isLog2)
            fragment.arguments = bundle
            return fragment
        }
    }

    /** Scroll events of the article, for the ads SDK (viewability). */
    class MyScroll : VccScrollHandler()

    /** Touch events of the article, for the ads SDK. */
    class MyTouch : VccOnTouchHandler()

    /**
     * Hands both Retrofit instances of the base fragment to the presenter, which calls back into
     * this view.
     */
    override fun createPresenter(): DetailNewsPresenterImpl = DetailNewsPresenterImpl(retrofitNew, retrofitRelation, this)

    override fun initArguments() {
        arguments?.let {
            // Gson returns null for a null string, so a missing argument leaves dataIntent null
            // instead of throwing.
            dataIntent = Gson().fromJson(it.getString(KeyTypeDetailNative.KEY_DATA), Data::class.java)
            typeUi = it.getInt(KEY_TYPE_UI, KeyTypeDetailNative.TYPE_UI_NEWS_MAIN)
            fragmentName = it.getString(KEY_FRAGMENT_NAME).orEmpty()
            alg = it.getString(KEY_ALG).orEmpty()
            isLog2 = it.getBoolean(KeyTypeDetailNative.IS_SEND_LOG2_DETAIL, false)
        }
    }

    override fun initView() {
        val context = requireContext()
        // Built before loadNews, so the response lands in an adapter already bound to listData;
        // the magazine flag comes from the news type.
        adapter = DetailNewsAdapter(
            context, listData, typeUi, dataIntent?.type == AppConstants.MagazineType, this,
            fragmentName, Handler(Looper.getMainLooper()), false
        ).apply {
            isNativeType = true
            link = dataIntent?.url
            vccAds = VccAds.getInstance()
        }
        binding?.rclDetailNews?.adapter = adapter
        binding?.tvTryAgain?.setOnClickListener { loadNews() }
        // The root takes the saved background colour before any block is loaded.
        setBackground(readSetting(AppConstants.ThemeApp.SELECT_BG_POPUP, 0))
        val scroll = MyScroll()
        val touch = MyTouch()
        // The same scroll and touch handlers go to the ads SDK and, inside a notification detail,
        // to the parent's catfish, so both see the same events.
        VccAds.getInstance()?.adSetupView(fragmentName, binding?.rclDetailNews, scroll, touch)
        (parentFragment as? NotiDetailFragment)?.showAdsCatfish(fragmentName, scroll, touch, dataIntent?.url)
        loadNews()
    }

    private fun loadNews() {
        // A retry hides its own button, and a new failure shows it again.
        binding?.tvTryAgain?.visibility = View.GONE
        mvpPresenter?.getDetailNews(dataIntent?.newsId.orEmpty())
    }

    /**
     * Settings are stored as text: "3" gives 3, a missing key reads back def's own text, and text
     * that is not a number gives def.
     */
    private fun readSetting(key: String, def: Int): Int =
        PrefsUtil.getInstance(context).getPref(key, def.toString()).toIntOrNull() ?: def

    /** The reading settings saved in prefs go onto each block, which its holder applies. */
    private fun applySettings(block: ChildNewsDetailNative) {
        // The defaults are background 0, which setBackground paints white, text size 1 and font 0.
        block.typeColorBackground = readSetting(AppConstants.ThemeApp.SELECT_BG_POPUP, 0)
        block.sizeText = readSetting(AppConstants.ThemeApp.SELECT_BG_TEXTSIZE_POPUP, 1)
        block.font = readSetting(AppConstants.ThemeApp.SELECT_TYPE_FONT_POPUP, 0)
    }

    /**
     * Only 2, 3 and 4 have their own colours; 0, 1 and any other value paint white.
     */
    private fun setBackground(type: Int) {
        binding?.root?.setBackgroundResource(
            when (type) {
                2 -> R.color.color_background2
                3 -> R.color.color_background3
                4 -> R.color.color_background4
                else -> R.color.white
            }
        )
    }

    override fun getDetailNewsSuccess(response: DetailNewsResponse) {
        // Cleared first so a repeated load does not duplicate blocks; a null data list leaves only
        // the footer.
        listData.clear()
        response.data?.forEach {
            applySettings(it)
            listData.add(it)
        }
        // Looked up before the footer is appended. With no header block this stays null, so
        // indexOf gives -1, header() finds no holder, and playAudio returns without a url.
        headerBlock = listData.firstOrNull { it.type == "type_Header" }
        adapter?.setAdsHeader()
        // the load-more row stays at the end until the related news come
        listData.add(ChildNewsDetailNative().apply { type = "type_footer" })
        adapter?.notifyDataSetChanged()
        // A null onLoading means the ten related news come back into this article as rows.
        mvpPresenter?.getStreamRelationNews(CommonUtils.getDeviceId(context), dataIntent?.newsId.orEmpty(), 10, null)
    }

    override fun getDetailNewsFail() {
        binding?.tvTryAgain?.visibility = View.VISIBLE
    }

    override fun getStreamRelationNewsSuccess(data: NewsRelationData?, onLoading: OnLoadRelationNews?) {
        val relations = data?.recommend.orEmpty().map {
            NewsRelation().apply {
                newsId = it.id
                title = it.title
                avatar = it.image
                url = it.url
                zoneName = it.categoryName
                distributionDate = it.publishDate
                type = it.type
                box = it.boxid
                alg_id = it.algid?.toString()
            }
        }
        // A card's request stops here, before the footer or the list are touched.
        if (onLoading != null) {
            onLoading.onLoadFinish(relations.toMutableList())
            return
        }
        adapter?.hideFooter()
        if (relations.isEmpty()) return
        // With 11 blocks plus the footer, start is 12. Ten news on the main screen add rows 12 to
        // 21, notified as one range of 10, while a stack page adds a single grid row at 12.
        val start = listData.size
        if (typeUi == KeyTypeDetailNative.TYPE_UI_NEWS_MAIN || typeUi == KeyTypeDetailNative.TYPE_UI_NEWS_NOTIFICATION) {
            // Each row wraps its news in a Data, and the publish date travels separately in
            // relationTagList2 because this Data is given none.
            data?.recommend.orEmpty().forEach { item ->
                listData.add(ChildNewsDetailNative().apply {
                    type = "Relation_Tag_List"
                    relationTagList = Data().apply {
                        newsId = item.id
                        title = item.title
                        avatar = item.image
                        url = item.url
                        zoneName = item.categoryName
                        type = item.type
                        box = item.boxid
                        algid = item.algid?.toString()
                        setShowRelation(false)
                    }
                    relationTagList2 = ChildNewsDetailNative.RelationTag().apply { publishDate = item.publishDate }
                    applySettings(this)
                })
            }
        } else {
            // A single row carries the whole mapped list for the grid.
            listData.add(ChildNewsDetailNative().apply {
                type = "Relation_Tag_List"
                relationList = relations.toMutableList()
                applySettings(this)
            })
        }
        adapter?.notifyItemRangeInserted(start, listData.size - start)
    }

    override fun showLoading() {
        binding?.progressBarLayout?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding?.progressBarLayout?.visibility = View.GONE
    }

    fun resumeVideoAds() {
        adapter?.setShowingAdsInPage()
    }

    fun pauseVideoAds() {
        // Stops both the shared video player and this article's audio reader.
        PlayerController.getInstance(context).pause()
        audioPlayer?.pauseVideo()
    }

    /** The "..." of a related-articles stack: share the article. */
    fun clickDotInTop() {
        // Does nothing when the news has no url.
        dataIntent?.url?.let { CommonUtils.shareInApp(context, it) }
    }

    // ---- the reading settings, from the header's popup
    @Subscribe
    fun onEvent(event: ActionChangeTheme) {
        // Only a colour change repaints the root. Every action is written into all blocks and the
        // full rebind redraws them, while an unknown action changes nothing but still rebinds.
        if (event.action == AppConstants.ThemeApp.ACTION_CHANGE_COLOR) setBackground(event.value)
        listData.forEach {
            when (event.action) {
                AppConstants.ThemeApp.ACTION_CHANGE_COLOR -> it.typeColorBackground = event.value
                AppConstants.ThemeApp.ACTION_CHANGE_SIZE_TEXT -> it.sizeText = event.value
                AppConstants.ThemeApp.ACTION_CHANGE_FONT_TEXT -> it.font = event.value
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /** Another voice was chosen: in the article where it was chosen, the audio starts in it as a play tap starts it. */
    @Subscribe
    fun onEvent(event: ChangeToneAudio) {
        // Every started article receives the event. Only one whose header holder is bound and
        // whose spinner reports choosingByUser plays, so other pages stay silent.
        if (header()?.itemView?.findViewById<UserSelectSpinner>(R.id.spinner)?.choosingByUser == true) playAudio()
    }

    /**
     * Null when the header is not laid out, is not a DetailHeaderHolder, or headerBlock is null.
     */
    private fun header() = binding?.rclDetailNews?.findViewHolderForAdapterPosition(listData.indexOf(headerBlock)) as? DetailHeaderHolder

    override fun onStart() {
        super.onStart()
        // EventBus throws on a second register, hence the check; with the unregister in onStop,
        // events arrive only while the fragment is started.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // Released before the view goes; nulling it lets a new view create a fresh player on its
        // next play.
        audioPlayer?.releasePlayer()
        audioPlayer = null
        super.onDestroyView()
    }

    // ---- the audio reader
    /** The article's audio in the saved voice: the url's last "nu" (default) becomes nam, nu-1 or nam-1. */
    private fun toneUrl(audioUrl: String?): String? {
        if (audioUrl.isNullOrEmpty()) return null
        val voice = when (PrefsUtil.getInstance(context).getPref<Int>("Genk_TONE_AUDIO", 0)) {
            1 -> "nam"
            2 -> "nu-1"
            3 -> "nam-1"
            else -> return audioUrl
        }
        // With voice 2, "a/nu.mp3" becomes "a/nu-1.mp3", and with voice 1 it becomes "a/nam.mp3".
        // A url without "nu" comes back unchanged, as does any url for voices outside 1 to 3,
        // which returned earlier.
        val at = audioUrl.lastIndexOf("nu")
        return if (at < 0) audioUrl else audioUrl.substring(0, at) + voice + audioUrl.substring(at + 2)
    }

    override fun playAudio() {
        val context = context ?: return
        // The player is made once and handed to the adapter as well.
        if (audioPlayer == null) {
            audioPlayer = VCCPlayer.newInstance(context, true, this)
            audioPlayer?.setOnPreparePlayer(this)
            adapter?.setPlayerAudio(audioPlayer)
        }
        val player = audioPlayer ?: return
        // Without a header audio url nothing plays, though the player already exists.
        val url = toneUrl(headerBlock?.audioUrl) ?: return
        // The shared video player is paused first, so only one source plays.
        PlayerController.getInstance(context).pause()
        player.setStartAutoPlay(true).setSourceVideo(PlayerSource(Uri.parse(url), "", VCCPlayer.AdTypeInput.vast))
        player.build()
    }

    override fun pauseAdsAudio() {
        audioPlayer?.pauseVideo()
    }

    override fun onPlayerPreparing() {
    }

    override fun onPlayerPrepared() {
    }

    override fun onPlayerReleased() {
    }

    override fun onPrepareContentError(code: Int, message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // the header's loading (a voice choice) waits on no player: its play button comes back
        header()?.hiddenLoadingAudio()
    }

    // ---- taps inside the article
    private fun open(fragment: androidx.fragment.app.Fragment) {
        // Every screen opened from the article is added on top as a dialog fragment; with no
        // navigation manager, the tap does nothing.
        navigationManager?.openDialogFragment(fragment, true, NavigationManager.LayoutType.ADD)
    }

    override fun onClickRelationNews(newsId: String, type: String, link: String, boxId: String?, position: Int?, algid: String?, isSendlog2: Boolean) {
        val data = Data()
        data.newsId = newsId
        // A non-numeric type becomes null, and a missing position counts as 1.
        data.type = type.toIntOrNull()
        data.url = link
        data.box = boxId
        data.alg_id = algid
        openRelation(data, position ?: 1, isSendlog2)
    }

    override fun onClickBottomRelationNews(data: NewsRelation, position: Int) {
        val news = Data()
        news.newsId = data.newsId
        news.type = data.type
        news.url = data.url
        news.title = data.title
        news.box = data.box
        news.alg_id = data.alg_id
        openRelation(news, position, true)
    }

    /** On a page of a related-articles stack the news becomes another page; elsewhere a stack opens. */
    private fun openRelation(data: Data, position: Int, isSendlog2: Boolean) {
        // Inside a stack, the event lets the stack add a page instead of nesting a second stack.
        if (parentFragment is ChildDetailNewsFragment) {
            EventBus.getDefault().post(AddFragmentNews(data, position))
        } else {
            open(ChildDetailNewsFragment.newInstance(Gson().toJson(data), isSendlog2))
        }
    }

    /** The app's own article links open as articles; other links in the in-app browser. */
    override fun onClickLinkInPage(linkInPage: String, isWebView: Boolean) {
        if (!isWebView) {
            // The id is the run of digits right before .htm or .chn, so "x-123456.chn" gives
            // 123456. Links without such a run, and all web-view links, open in the in-app
            // browser.
            val m = Pattern.compile("([0-9]+)(\\.htm|\\.chn)").matcher(linkInPage)
            if (m.find()) {
                val data = Data()
                data.newsId = m.group(1)
                data.url = linkInPage
                data.title = ""
                onClickNews(data, OptParDetailNews(typeUi, alg), false)
                return
            }
        }
        open(MyWebViewFragment.newInstance(linkInPage))
    }

    private fun share(news: ChildNewsDetailNative?, intent: Intent) {
        // A target app that is not installed makes startActivity throw, and the in-app share takes
        // over with the same url.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            CommonUtils.shareInApp(context, news?.url ?: dataIntent?.url)
        }
    }

    /**
     * A plain-text intent bound to one package, carrying the block's url or, failing that, the
     * article's.
     */
    private fun sendTo(news: ChildNewsDetailNative?, packageName: String): Intent =
        Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
            .putExtra(Intent.EXTRA_TEXT, news?.url ?: dataIntent?.url)

    override fun onCLickShareFB(news: ChildNewsDetailNative?) {
        share(news, sendTo(news, "com.facebook.katana"))
    }

    override fun onCLickShareMessage(news: ChildNewsDetailNative?) {
        share(news, sendTo(news, "com.facebook.orca"))
    }

    override fun onCLickShareSMS(news: ChildNewsDetailNative?) {
        // smsto: with no number lets the user pick the recipient.
        share(news, Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", news?.url ?: dataIntent?.url))
    }

    override fun onCLickShareMail(news: ChildNewsDetailNative?) {
        share(
            news, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, news?.title)
                .putExtra(Intent.EXTRA_TEXT, news?.url ?: dataIntent?.url)
        )
    }

    override fun onCLickComment(url: String) {
        open(MyWebViewFragment.newInstance(url))
    }

    override fun onClickFullImageWebView(list: List<Imgarr>) {
        open(DragImageFragment.newInstance(Gson().toJson(list), 0))
    }

    override fun onClickItemTrend(data: Data) {
        onClickTrendData(data, alg)
    }

    /**
     * On the pager path, groups of 3, 2 and 4 images with position 2 start at image 5, and a group
     * with no images counts as 0.
     */
    override fun onShowFullImage(list: List<Imgarr>, position: Int, layout: TransformationLayout?) {
        if (layout != null) {
            FullImageActivity.startActivity(requireContext(), layout, ArrayList(list), position)
        } else {
            // the pager counts images, position counts groups
            open(DragImageFragment.newInstance(Gson().toJson(list), list.take(position).sumOf { it.img?.size ?: 0 }))
        }
    }

    override fun onShowFullImageGrid(list: List<Imgobject>, position: Int, layout: TransformationLayout?) {
        val images = ArrayList(list.map { Img().apply { src = it.src; original_img = it.original_img; size = it.size } })
        // All grid images go into one group, so position indexes the pager directly.
        open(DragImageFragment.newInstance(Gson().toJson(listOf(Imgarr(1, images))), position))
    }

    override fun onClickFullVideo(data: ChildNewsDetailNative, position: Int) {
        open(FullVideoFragment.newInstance(data.value.orEmpty(), 0, position, alg))
    }

    override fun onClickAdsDetail(linkAds: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkAds)))
    }

    /**
     * Only a stack parent reacts to these two taps; elsewhere they do nothing.
     */
    override fun onHideTopOptions() {
        (parentFragment as? ChildDetailNewsFragment)?.hideUI(true)
    }

    override fun onClickOptions() {
        (parentFragment as? ChildDetailNewsFragment)?.hideUI(false)
    }

    override fun onClickRelationTagOnItem(data: Data, position: Int, onLoading: OnLoadRelationNews) {
        // The tapped news' related list goes back through onLoading to its card, not into this
        // article.
        mvpPresenter?.getStreamRelationNews(CommonUtils.getDeviceId(context), data.newsId.orEmpty(), 10, onLoading)
    }
}
