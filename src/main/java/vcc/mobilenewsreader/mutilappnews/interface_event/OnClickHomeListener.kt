/*
 * Extends OnClickItemTrend so one home-feed listener also handles trend taps. onClickItemHome is a
 * default method that forwards to onCLickLatestNew with isSendLog2 false, so implementers only
 * write the latter.
 */
package vcc.mobilenewsreader.mutilappnews.interface_event

import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.video.VideoData

/** The taps of the home feed's rows. */
interface OnClickHomeListener : OnClickItemTrend {
    fun onCLickLatestNew(latestNew: Data, position: Int, isSendLog2: Boolean)

    /** A row of the latest-news box: opens the article as onCLickLatestNew does. */
    fun onClickItemHome(data: Data, position: Int) {
        onCLickLatestNew(data, position, false)
    }

    fun onClickAds(linkAds: String)

    /**
     * Takes the car back-end's Data, not the news Data, so the fully qualified name keeps the two
     * types apart in one file.
     */
    fun onClickFindCarCost(data: vcc.mobilenewsreader.mutilappnews.model.car.Data?)

    fun onClickFullVideo(videoId: Long, position: Int)

    fun onClickItemCategoty(data: Data?, position: Int)

    fun onClickItemGame(data: Data)

    fun onClickItemMyCafeBiz(tagName: String)

    fun onClickItemNativeOther(data: Data, position: Int)

    fun onClickItemVideo(video: VideoData?, position: Int)

    fun onClickRelationTagOnItem(data: Data, position: Int, onLoading: OnLoadRelationNews)

    fun onLoadAdsVideoHome(adsVideo: String?, url: String?, tagAds: String?)
}
