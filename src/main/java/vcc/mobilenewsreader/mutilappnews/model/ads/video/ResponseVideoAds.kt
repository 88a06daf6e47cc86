/*
 * data is null, not empty, when the answer carries no list.
 */
package vcc.mobilenewsreader.mutilappnews.model.ads.video

/** The video ads of the ads server for one request. */
class ResponseVideoAds {
    var data: List<AdsVideo>? = null
}
