package vcc.mobilenewsreader.mutilappnews.model.request

/** The body of the news back-end's POST calls; the car back-end also takes its app id and key. */
class PostEntity() {
    var appId: String? = null
    var secretKey: String? = null

    constructor(appId: String, secretKey: String) : this() {
        this.appId = appId
        this.secretKey = secretKey
    }
}
