/*
 * Implemented by the article screen and handed to the block views, which call back with what was
 * tapped. Navigation calls carry ids and links, shares and media calls carry block data, and
 * related-news calls carry a loader callback.
 */
package vcc.mobilenewsreader.mutilappnews.interface_event

import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgarr
import vcc.mobilenewsreader.mutilappnews.model.detailnews.Imgobject
import vcc.mobilenewsreader.mutilappnews.ui.transformationlayout.TransformationLayout

/** The taps inside an article (links, images, videos, shares, related news, ads). */
interface OnClickDetailNative {
    /**
     * boxId, position and algid are nullable; a caller without that context passes null.
     */
    fun onClickRelationNews(newsId: String, type: String, link: String, boxId: String?, position: Int?, algid: String?, isSendlog2: Boolean)

    fun onClickBottomRelationNews(data: NewsRelation, position: Int)

    fun onClickLinkInPage(linkInPage: String, isWebView: Boolean)

    fun onCLickShareFB(news: ChildNewsDetailNative?)

    fun onCLickShareSMS(news: ChildNewsDetailNative?)

    fun onCLickShareMail(news: ChildNewsDetailNative?)

    fun onCLickShareMessage(news: ChildNewsDetailNative?)

    fun onCLickComment(url: String)

    fun onClickFullImageWebView(list: List<Imgarr>)

    fun onClickItemTrend(data: Data)

    fun onShowFullImage(list: List<Imgarr>, position: Int, layout: TransformationLayout?)

    fun onShowFullImageGrid(list: List<Imgobject>, position: Int, layout: TransformationLayout? = null)

    fun onClickFullVideo(data: ChildNewsDetailNative, position: Int)

    fun playAudio()

    fun pauseAdsAudio()

    fun onClickAdsDetail(linkAds: String)

    fun onHideTopOptions()

    fun onClickOptions()

    /**
     * The implementer loads the related news of data and hands the list back through
     * onLoading.onLoadFinish.
     */
    fun onClickRelationTagOnItem(data: Data, position: Int, onLoading: OnLoadRelationNews)
}
