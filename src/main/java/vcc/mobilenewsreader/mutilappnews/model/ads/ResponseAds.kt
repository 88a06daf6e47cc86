/*
 * zone_id matches the JSON key as sent and is null when absent.
 */
package vcc.mobilenewsreader.mutilappnews.model.ads

/** One ad of an ads-server answer. */
class ResponseAds {
    var zone_id: String? = null
}
