/*
 * Renders a news article as a RecyclerView list of blocks, one row per ChildNewsDetailNative. Each
 * row's type string becomes a view-type number in getItemViewType. onCreateViewHolder inflates the
 * matching holder for that number, and onBindViewHolder picks the work to do by holder class,
 * calling setData, setAds or bind. Some values are read only when a holder is created: player,
 * link, handler, typeUINews, oneOrTwoAdsLv2 and zoneSponsor. These must be set before the first
 * matching row is built. Others are read on every bind, such as tagName, requestIdAds,
 * positionFocus, isNativeType and zoneInpage. The list itself is changed in place by setAdsHeader
 * and hideFooter.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.detailnews

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solvevia.playerexts.VCCPlayer

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.BlankHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.FooterHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailAHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailAdsInPageHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailAlbumHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailCaptionGridHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailChildReadMoreHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailContentHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailContentV2Holder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailCreditHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailCungMucDangHotHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailGiftPhotoHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailGribType1Size2Holder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailGridAlbumPlus
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailH2Holder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailHRHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailHeaderHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailHotNewsHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailPHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailPhotoGalleryHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailPhotoHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailProfileContentHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailReadMoreHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailShareBottomHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailSimpleQuoteHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailTagHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailVideoStreamHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.DetailWebViewHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.AdsSdkHolder
import vcc.mobilenewsreader.mutilappnews.databinding.ItemANativeBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemAdsInpageBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemAlbumNativeBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemCaptionGridAlbumBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemContentNativeBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemContentV2Binding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemCreditNativeBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemCungMucAndDangHotBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemGalleryNativeBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemGifphotoBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemGribPlusBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemGridType1Size2Binding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemH2NativeBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemHrNativeBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemNewsBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemPNativeBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemPhotoNativeBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemQuoteBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemRelationInChildDetailBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemShareBottomBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemTagNativeBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemVideoDetailNativeBinding
import vcc.mobilenewsreader.mutilappnews.databinding.ItemWebViewDetailBinding
import vcc.mobilenewsreader.mutilappnews.databinding.LayoutNewsViewpagerBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeyTypeDetailNative
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.viv.ads.transport.VccAds

/**
 * typeUINews decides which related-news and hot-news holders are built. isMagazine decides the
 * header layout and whether the header is bound. isContentV2 is passed on to the text-like holders
 * when they bind. dataList is exposed and changed in place, so every position in the adapter is an
 * index into it.
 */
class DetailNewsAdapter(
    val context: Context,
    val dataList: MutableList<ChildNewsDetailNative>,
    private val typeUINews: Int,
    var isMagazine: Boolean,
    private val callbackDetailNative: OnClickDetailNative,
    private var tagName: String,
    private val handler: Handler,
    private val isContentV2: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Passed with tagName to every ad holder on bind. It is not null unless a caller sets it so.
     */
    var requestIdAds: String? = "1"
    var link: String? = null
    /**
     * Handed to DetailHeaderHolder only when that holder is created. A player set through
     * setPlayerAudio after the header row exists does not reach that holder.
     */
    var player: VCCPlayer? = null
    /**
     * Given to video-stream and gif holders together with their own position, so each holder can
     * compare the two.
     */
    var positionFocus: Int = 0
    /**
     * The position of the last in-page ad row that was bound. It stays 0 until one is bound, and
     * in-page ads never sit at position 0, so 0 means there is nothing to refresh.
     */
    var indexInpage: Int = 0
    var vccAds: VccAds? = null
    /**
     * Read on each bind of an in-page ad, so a change takes effect on the next bind.
     */
    var zoneInpage = ""
    var zoneSponsor = ""
    var isNativeType = false
    /**
     * Read only when a DetailChildReadMoreHolder is created. Holders that already exist keep the
     * value they got.
     */
    var oneOrTwoAdsLv2 = 0

    // Maps each block type to a view type; blocks without a type after the first become ads
    override fun getItemViewType(position: Int): Int {
        return if (!CommonUtils.isNullOrEmpty(dataList.get(position))) {
            // A row with no type at position 0 is not treated as an ad. Its null type matches none
            // of the strings below, so it falls to the final else and becomes TYPE_P.
            if (position > 0 && dataList[position].type == null) {
                // showInpage must be exactly true to give an in-page ad. Both false and null give
                // the webview ad type.
                if (dataList.get(position).showInpage == true) AppConstants.KeyTypeDetailNative.TYPE_ADS_INPAGE else KeyTypeDetailNative.TYPE_ADS_WEBVIEW
            } else if (dataList[position].type == "type_Header") AppConstants.KeyTypeDetailNative.TYPE_HEADER
            else if (dataList[position].type == "h2" || dataList[position].type == "h1" || dataList[position].type == "h3" || dataList[position].type == "h4" || dataList[position].type == "h5" || dataList[position].type == "h6") KeyTypeDetailNative.TYPE_H2
            else if (dataList[position].type == "profilecontentbox") KeyTypeDetailNative.TYPE_PROFILECONTENTBOX
            else if (dataList[position].type == "p" || dataList[position].type == "div") KeyTypeDetailNative.TYPE_P
            else if (dataList[position].type == "a") 33
            else if (dataList[position].type == "simpleQuote") KeyTypeDetailNative.TYPE_SIMPLEQUOTE
            else if (dataList[position].type == "photo") KeyTypeDetailNative.TYPE_PHOTO
            else if (dataList[position].type == "content") AppConstants.KeyTypeDetailNative.TYPE_CONTENT
            else if (dataList[position].type == "contentv2") 37
            else if (dataList[position].type == "videoStream") KeyTypeDetailNative.TYPE_VIDEOSTREAM
            else if (dataList[position].type == "gifPhoto") KeyTypeDetailNative.TYPE_GIFPHOTO
            else if (dataList[position].type == "hr") KeyTypeDetailNative.TYPE_HR
            else if (dataList[position].type == "PhotoGallery" || dataList[position].type == "PhotoGallery2" || dataList[position].type == "PhotoGallery3" || dataList[position].type == "PhotoGallery4") KeyTypeDetailNative.TYPE_PHOTOGALLERY
            else if (dataList[position].type == "videoStreamSquare") KeyTypeDetailNative.TYPE_VIDEOSTREAMS
            else if (dataList[position].type == "credit") KeyTypeDetailNative.TYPE_CREDIT
            else if (dataList[position].type == "type_QuanTam") KeyTypeDetailNative.TYPE_QUAN_TAM
            else if (dataList[position].type == "type_Tag") KeyTypeDetailNative.TYPE_TAG
            else if (dataList[position].type == "type_CungMucDangHot") KeyTypeDetailNative.TYPE_CUNG_MUC_DANG_HOT
            else if (dataList[position].type == "type_BottomShare") KeyTypeDetailNative.TYPE_SHARE_BOTTOM
            else if (dataList[position].type == "Relation_Tag_List") KeyTypeDetailNative.TYPE_MOI_NHAT
            else if (dataList[position].type == "type_footer") KeyTypeDetailNative.TYPE_FOOTER
            else if (dataList[position].type == "type_webview") KeyTypeDetailNative.TYPE_WEB_VIEW
            else if (dataList[position].type == "type_ads_in_relation") 31
            else if (dataList[position].type == "type_ads_detail_header") 30
            else if (dataList[position].type == "caption_grib_album") 32
            else if (dataList[position].type == "grib_album_1_size_2") 34
            else if (dataList[position].type == "grib_album_1_size_3") 35
            else if (dataList[position].type == "grib_album_1_plus") 36
            else KeyTypeDetailNative.TYPE_P
        } else {
            KeyTypeDetailNative.TYPE_FOOTER
        }
    }

    /**
     * Removes the last row only if it is the footer. For example, with 10 rows and the footer at
     * index 9, the remove leaves size 9, and notifyItemRangeRemoved(9, 1) reports the old index.
     */
    fun hideFooter() {
        // An empty list makes dataList[-1] throw. The catch swallows that, so the call does
        // nothing.
        try {
            if (dataList[dataList.size - 1].type == "type_footer") {
                dataList.removeAt(dataList.size - 1)
                notifyItemRangeRemoved(dataList.size, 1)
            }
        } catch (e: Exception) {
            e.stackTrace
        }

    }

    /**
     * Chooses the work by the holder's class, not by viewType. Each branch passes only the fields
     * that holder takes. Because this is an else-if chain, the first matching class wins.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val childNewsDetailNative = dataList.get(position)
        // A magazine header falls through every later branch, so it is never given data here. It
        // relies only on what it received when created.
        if (holder is DetailHeaderHolder && !isMagazine)
            holder.setData(childNewsDetailNative, isNativeType, callbackDetailNative)
        else if (holder is DetailH2Holder)
            holder.setData(childNewsDetailNative, isContentV2)
        else if (holder is DetailPHolder) {
            holder.setData(childNewsDetailNative, isContentV2)
        } else if (holder is DetailAHolder) holder.setData(childNewsDetailNative, isContentV2)
        else if (holder is DetailProfileContentHolder)
            holder.setData(childNewsDetailNative)
        else if (holder is DetailSimpleQuoteHolder)
            holder.setData(childNewsDetailNative, isContentV2)
        else if (holder is DetailPhotoHolder)
            holder.setData(childNewsDetailNative, callbackDetailNative, isContentV2)
        else if (holder is DetailContentHolder)
            holder.setData(childNewsDetailNative)
        else if (holder is DetailContentV2Holder)
            holder.setData(childNewsDetailNative)
        else if (holder is DetailVideoStreamHolder)
            // Video and gif holders get both the focused position and their own position.
            holder.setData(childNewsDetailNative, positionFocus, position)
        else if (holder is DetailGiftPhotoHolder)
            holder.setData(childNewsDetailNative, positionFocus, position)
        else if (holder is DetailHRHolder)
            holder.setData(childNewsDetailNative)
        else if (holder is DetailH2Holder)
            holder.setData(childNewsDetailNative, isContentV2)
        else if (holder is DetailAlbumHolder)
            holder.setData(childNewsDetailNative)
        else if (holder is DetailPhotoGalleryHolder)
            holder.setData(childNewsDetailNative)
        else if (holder is DetailTagHolder)
            holder.setData(childNewsDetailNative, isNativeType)
        else if (holder is DetailCungMucDangHotHolder) {
            holder.setData(childNewsDetailNative, isNativeType)
            // The zone number is fixed here. tagName and requestIdAds are the current field
            // values, so a later setTagName affects the next bind.
            holder.setAds(tagName, requestIdAds, "13836")
        } else if (holder is DetailCreditHolder)
            holder.setData(childNewsDetailNative, isContentV2)
        else if (holder is DetailHotNewsHolder)
            holder.setData(childNewsDetailNative, callbackDetailNative, isNativeType)
        else if (holder is DetailReadMoreHolder)
            // This holder also gets its adapter position, which it receives only at bind time.
            holder.setData(childNewsDetailNative, callbackDetailNative, position, isNativeType)
        else if (holder is DetailChildReadMoreHolder) {
            holder.setData(childNewsDetailNative, isNativeType, tagName, requestIdAds)
            holder.setAds(tagName, requestIdAds, "13860")
        } else if (holder is DetailShareBottomHolder)
            holder.setData(childNewsDetailNative)
        else if (holder is DetailAdsInPageHolder) {
            // Records where the in-page ad is, so setShowingAdsInPage can rebind exactly this row
            // later.
            indexInpage = position
            holder.setData(requestIdAds, tagName, zoneInpage, position)
        } else if (holder is DetailWebViewHolder) {
            // A web view row that has already loaded is not given data again when it is rebound.
            if (!holder.isLoaded)
                holder.setData(childNewsDetailNative)
        } else if (holder is AdsSdkHolder) {
            holder.setAds(
                tagName,
                requestIdAds,
                dataList.get(holder.layoutPosition).idAds.toString()
            )
        } else if (holder is DetailCaptionGridHolder)
            holder.setData(childNewsDetailNative)
        else if (holder is DetailGribType1Size2Holder)
            holder.setData(childNewsDetailNative)
        else if (holder is DetailGridAlbumPlus) {
            // The grid holder is bound only when imgListGrid is not null. Otherwise the recycled
            // holder keeps whatever it showed before.
            val listImage = childNewsDetailNative.imgListGrid
            listImage?.let { holder.bind(it, context, childNewsDetailNative.displayType) }
        }
    }

    /**
     * Builds one holder per view type, mostly with view binding. Several view types share one
     * holder class with different arguments. Any number that no branch matches becomes a
     * BlankHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == KeyTypeDetailNative.TYPE_H2) {
            DetailH2Holder(
                ItemH2NativeBinding.inflate(inflater, parent, false),
                context, callbackDetailNative
            )
        } else if (viewType == AppConstants.KeyTypeDetailNative.TYPE_P) {
            DetailPHolder(
                ItemPNativeBinding.inflate(inflater, parent, false),
                context, callbackDetailNative
            )
        } else if (viewType == 33) {
            DetailAHolder(
                ItemANativeBinding.inflate(inflater, parent, false),
                context, callbackDetailNative
            )
        } else if (viewType == KeyTypeDetailNative.TYPE_PROFILECONTENTBOX) {
            DetailProfileContentHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_profile_content_box, parent, false), context
            )
        } else if (viewType == KeyTypeDetailNative.TYPE_SIMPLEQUOTE) {
            DetailSimpleQuoteHolder(
                ItemQuoteBinding.inflate(inflater, parent, false),
                context
            )
        } else if (viewType == KeyTypeDetailNative.TYPE_PHOTO) {
            DetailPhotoHolder(
                ItemPhotoNativeBinding.inflate(inflater, parent, false),
                context
            )
        } else if (viewType == KeyTypeDetailNative.TYPE_CONTENT) {
            DetailContentHolder(
                ItemContentNativeBinding.inflate(inflater, parent, false),
                context,
                callbackDetailNative
            )
        } else if (viewType == 37) {
            DetailContentV2Holder(
                ItemContentV2Binding.inflate(inflater, parent, false),
                context, callbackDetailNative
            )
        } else if (viewType == AppConstants.KeyTypeDetailNative.TYPE_VIDEOSTREAM || viewType == KeyTypeDetailNative.TYPE_VIDEOSTREAMS) {
            // The same holder serves both video view types and shares the PlayerController
            // instance got from context.
            DetailVideoStreamHolder(
                ItemVideoDetailNativeBinding.inflate(
                    inflater,
                    parent,
                    false
                ), context, PlayerController.getInstance(context), callbackDetailNative
            )
        } else if (viewType == AppConstants.KeyTypeDetailNative.TYPE_GIFPHOTO) {
            DetailGiftPhotoHolder(
                ItemGifphotoBinding.inflate(inflater, parent, false),
                context, PlayerController.getInstance(context)
            )
        } else if (viewType == KeyTypeDetailNative.TYPE_HR) {
            DetailHRHolder(ItemHrNativeBinding.inflate(inflater, parent, false), context)
        } else if (viewType == KeyTypeDetailNative.TYPE_LAYOUT_ALBUM) {
            DetailAlbumHolder(
                ItemAlbumNativeBinding.inflate(inflater, parent, false),
                context, callbackDetailNative
            )
        } else if (viewType == KeyTypeDetailNative.TYPE_CREDIT) {
            DetailCreditHolder(ItemCreditNativeBinding.inflate(inflater, parent, false), context)
        } else if (viewType == KeyTypeDetailNative.TYPE_HEADER) {
            // The layout is chosen once, when the holder is created. Changing isMagazine later
            // affects only headers created after that. player, link and handler are captured at
            // this moment too.
            if (isMagazine)
                DetailHeaderHolder(
                    LayoutInflater.from(this.context)
                        .inflate(R.layout.item_header_magazine, parent, false),
                    context, callbackDetailNative, player, link, handler
                ) else
                DetailHeaderHolder(
                    LayoutInflater.from(this.context)
                        .inflate(R.layout.item_detail_native_header, parent, false),
                    context,
                    callbackDetailNative, player, link, handler
                )
        } else if (viewType == KeyTypeDetailNative.TYPE_TAG) {
            DetailTagHolder(
                ItemTagNativeBinding.inflate(inflater, parent, false),
                context, callbackDetailNative
            )
        } else if (viewType == KeyTypeDetailNative.TYPE_SHARE_BOTTOM) {
            DetailShareBottomHolder(
                ItemShareBottomBinding.inflate(inflater, parent, false),
                context, callbackDetailNative
            )
        } else if (viewType == KeyTypeDetailNative.TYPE_CUNG_MUC_DANG_HOT && (typeUINews == KeyTypeDetailNative.TYPE_UI_NEWS_MAIN ||
                    typeUINews == KeyTypeDetailNative.TYPE_UI_NEWS_NOTIFICATION)
        ) {
            DetailCungMucDangHotHolder(
                ItemCungMucAndDangHotBinding.inflate(inflater, parent, false),
                context, callbackDetailNative
            )
        } else if (viewType == KeyTypeDetailNative.TYPE_QUAN_TAM && (typeUINews == KeyTypeDetailNative.TYPE_UI_NEWS_MAIN ||
                    typeUINews == KeyTypeDetailNative.TYPE_UI_NEWS_NOTIFICATION)
        ) {
            DetailHotNewsHolder(
                LayoutNewsViewpagerBinding.inflate(inflater, parent, false),
                context
            )
        } else if (viewType == KeyTypeDetailNative.TYPE_MOI_NHAT) {
            // A related-tag list becomes a full news list in the main and notification UIs. In
            // every other UI it becomes the child variant, which takes oneOrTwoAdsLv2 and
            // zoneSponsor now.
            if (typeUINews == KeyTypeDetailNative.TYPE_UI_NEWS_MAIN ||
                typeUINews == KeyTypeDetailNative.TYPE_UI_NEWS_NOTIFICATION
            ) {
                DetailReadMoreHolder(
                    ItemNewsBinding.inflate(inflater, parent, false),
                    context
                )
            } else {
                DetailChildReadMoreHolder(
                    ItemRelationInChildDetailBinding.inflate(inflater, parent, false),
                    context,
                    callbackDetailNative,
                    oneOrTwoAdsLv2,
                    zoneSponsor
                )
            }
        } else if (viewType == KeyTypeDetailNative.TYPE_FOOTER) {
            FooterHolder(
                LayoutInflater.from(this.context)
                    .inflate(R.layout.item_load_more, parent, false), context
            )
        } else if (viewType == KeyTypeDetailNative.TYPE_PHOTOGALLERY)
            // This branch returns directly, with the same effect as the expression branches around
            // it.
            return DetailPhotoGalleryHolder(
                ItemGalleryNativeBinding.inflate(inflater, parent, false),
                context, callbackDetailNative
            )
        else if (viewType == KeyTypeDetailNative.TYPE_ADS_INPAGE) {
            DetailAdsInPageHolder(
                ItemAdsInpageBinding.inflate(inflater, parent, false),
                context
            )
        } else if (viewType == KeyTypeDetailNative.TYPE_WEB_VIEW) {
            DetailWebViewHolder(
                ItemWebViewDetailBinding.inflate(inflater, parent, false),
                context,
                callbackDetailNative
            )
        } else if (viewType == 31) {
            // View types 31 and 30 build identical AdsSdkHolder rows. Which ad is shown is decided
            // at bind time from idAds.
            AdsSdkHolder(
                LayoutInflater.from(context).inflate(R.layout.item_ads_sdk, parent, false)
            )
        } else if (viewType == 30) {
            AdsSdkHolder(
                LayoutInflater.from(context).inflate(R.layout.item_ads_sdk, parent, false)
            )
        } else if (viewType == 32) {
            DetailCaptionGridHolder(
                ItemCaptionGridAlbumBinding.inflate(inflater, parent, false),
                context
            )
        } else if (viewType == 34) {
            // Types 34 and 35 share DetailGribType1Size2Holder. The only difference is the
            // boolean, true for "grib_album_1_size_2" and false for "grib_album_1_size_3".
            DetailGribType1Size2Holder(
                ItemGridType1Size2Binding.inflate(
                    inflater,
                    parent,
                    false
                ), context, true, callbackDetailNative
            )
        } else if (viewType == 35) {
            DetailGribType1Size2Holder(
                ItemGridType1Size2Binding.inflate(
                    inflater,
                    parent,
                    false
                ), context, false, callbackDetailNative
            )
        } else if (viewType == 36) {
            DetailGridAlbumPlus(
                ItemGribPlusBinding.inflate(inflater, parent, false),
                context,
                callbackDetailNative
            )
        } else {
            BlankHolder(
                LayoutInflater.from(this.context).inflate(R.layout.item_blank, parent, false)
            )
        }
    }

    /**
     * Counts every row in dataList, including an inserted header ad and a footer.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Puts a header ad at index 0 with a zone chosen by typeUINews. It sends no notify call, so it
     * should run before the list is shown, or be followed by a notification from the caller. Every
     * existing row moves down one place, including any positions held in positionFocus or
     * indexInpage.
     */
    fun setAdsHeader() {
        val zoneId: String =
            if (typeUINews == KeyTypeDetailNative.TYPE_UI_NEWS_MAIN || typeUINews == KeyTypeDetailNative.TYPE_UI_NEWS_NOTIFICATION) {
                "13834"
            } else {
                "13859"
            }
        // The new row has type "type_ads_detail_header", which getItemViewType maps to 30. Its
        // zone string is parsed into idAds, where AdsSdkHolder reads it back.
        dataList.add(
            0,
            ChildNewsDetailNative().apply {
                idAds = zoneId.toInt()
                type = "type_ads_detail_header"
            }
        )
    }

    /**
     * Rebinds the recorded in-page ad row so it runs setData again. It does nothing until an
     * in-page ad has been bound.
     */
    fun setShowingAdsInPage() {
        if (indexInpage <= 0)
            return
        notifyItemChanged(indexInpage)
    }

    /**
     * Affects only later binds. Ad holders already bound keep the tag they were given.
     */
    fun setTagName(tag: String) {
        tagName = tag
    }

    /**
     * Only header holders created after this call receive the new player.
     */
    fun setPlayerAudio(player: VCCPlayer?) {
        this.player = player
    }

}
