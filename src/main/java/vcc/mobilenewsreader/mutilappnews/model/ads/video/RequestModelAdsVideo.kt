/*
 * Built either empty and then set field by field, or through the full secondary constructor that
 * copies every argument. getMap then turns the set fields into an ordered query map for the ads
 * request. getlinkVideo is a separate helper: it encodes the link passed to it and neither reads
 * nor changes linkVideo.
 */
package vcc.mobilenewsreader.mutilappnews.model.ads.video

import java.net.URLEncoder

/** The query of a video-ad request (zone, app, user, device, player size, video, position). */
class RequestModelAdsVideo() {
    var zoneId: String? = null
    var packageName: String? = null
    var adsType: String? = null
    var category: String? = null
    var userId: String? = null
    var deviceId: String? = null
    var deviceGUID: String? = null
    var width: Int? = null
    var height: Int? = null
    var keyword: String? = null
    var platform: Int? = null
    var location: String? = null
    var linkVideo: String? = null
    var position: String? = null
    var isApp: String? = null
    var bannerId: String? = null
    var tag: String? = null
    var extra: String? = null

    /**
     * Delegates to the empty primary constructor first, then assigns all eighteen fields, so a
     * null argument leaves that field unset and keeps it out of getMap.
     */
    constructor(
        zoneId: String?, packageName: String?, adsType: String?, category: String?,
        userId: String?, deviceId: String?, deviceGUID: String?, width: Int?, height: Int?,
        keyword: String?, platform: Int?, location: String?, linkVideo: String?, position: String?,
        isApp: String?, bannerId: String?, tag: String?, extra: String?
    ) : this() {
        this.zoneId = zoneId
        this.packageName = packageName
        this.adsType = adsType
        this.category = category
        this.userId = userId
        this.deviceId = deviceId
        this.deviceGUID = deviceGUID
        this.width = width
        this.height = height
        this.keyword = keyword
        this.platform = platform
        this.location = location
        this.linkVideo = linkVideo
        this.position = position
        this.isApp = isApp
        this.bannerId = bannerId
        this.tag = tag
        this.extra = extra
    }

    /** The video link as a query value (URL-encoded), or null without a link. */
    fun getlinkVideo(url: String?): String? {
        if (url == null) return null
        // Uses form encoding in UTF-8, so a space becomes a plus sign and a slash becomes %2F; for
        // example, a b/c becomes a+b%2Fc.
        return URLEncoder.encode(url, "UTF-8")
    }

    /** The request as query parameters; unset values are left out. */
    fun getMap(): Map<String, String> {
        // LinkedHashMap keeps the insertion order below, so parameters come out in field order. A
        // request with only zoneId Z and width 300 yields zoneId=Z followed by width=300, with no
        // other entries.
        val map = LinkedHashMap<String, String>()
        zoneId?.let { map["zoneId"] = it }
        packageName?.let { map["packageName"] = it }
        adsType?.let { map["adsType"] = it }
        category?.let { map["category"] = it }
        userId?.let { map["userId"] = it }
        deviceId?.let { map["deviceId"] = it }
        deviceGUID?.let { map["deviceGUID"] = it }
        // Numbers are written with toString, so width 320 becomes the string "320"; a null number
        // is skipped like any other unset field.
        width?.let { map["width"] = it.toString() }
        height?.let { map["height"] = it.toString() }
        keyword?.let { map["keyword"] = it }
        platform?.let { map["platform"] = it.toString() }
        location?.let { map["location"] = it }
        linkVideo?.let { map["linkVideo"] = it }
        position?.let { map["position"] = it }
        isApp?.let { map["isApp"] = it }
        bannerId?.let { map["bannerId"] = it }
        tag?.let { map["tag"] = it }
        extra?.let { map["extra"] = it }
        return map
    }
}
