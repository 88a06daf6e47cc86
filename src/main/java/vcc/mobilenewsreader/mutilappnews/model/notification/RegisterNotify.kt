/*
 * Holds the registration body's five fields, all nullable.
 */
package vcc.mobilenewsreader.mutilappnews.model.notification

/**
 * Registers the device's push token with the notify back-end. The main tab names the fields as
 * they are sent; the menu passes the last two as allow_notify and version_code.
 */
class RegisterNotify(
    var cCookie: String?,
    var deviceID: String?,
    var tokenNotify: String?,
    var settingNotificationType: Int?,
    var appVersion: Int?
) {
    /**
     * Non-null Int arguments select this overload, which boxes them. For example, (c, d, t, 1, 42)
     * stores settingNotificationType 1 and appVersion 42.
     */
    constructor(cCookie: String?, deviceID: String?, tokenNotify: String?, allow_notify: Int, version_code: Int) :
            this(cCookie, deviceID, tokenNotify, allow_notify as Int?, version_code as Int?)
}
