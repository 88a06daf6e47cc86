/*
 * Both fields stay null when the ad JSON omits them.
 */
package vcc.mobilenewsreader.mutilappnews.model.ads.video

/** One video ad of the ads server, handed to the player as JSON. */
class AdsVideo {
    var zone_id: String? = null
    var vast: String? = null
}
