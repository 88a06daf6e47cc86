/*
 * Carries optional body fields, each of which stays null unless set.
 */
package vcc.mobilenewsreader.mutilappnews.model.request

/** The body of the news back-end's POST calls; the car back-end also takes its app id and key, the zone list its zone and page. */
class PostEntity() {
    var appId: String? = null
    var secretKey: String? = null
    var zoneId: String? = null
    var page: Int? = null

    /**
     * Sets only the app id and key, leaving zone and page null for calls that need just those two.
     */
    constructor(appId: String, secretKey: String) : this() {
        this.appId = appId
        this.secretKey = secretKey
    }
}
