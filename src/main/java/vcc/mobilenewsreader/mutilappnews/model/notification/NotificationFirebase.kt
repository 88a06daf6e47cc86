/*
 * Receives the push payload's fields; typeNotify is untyped, so any JSON value fits.
 */
package vcc.mobilenewsreader.mutilappnews.model.notification

/** The data of a push notification (FCM or socket). */
class NotificationFirebase {
    var notification_id: String? = null
    var contentType: Int? = null
    var community: Boolean? = null
    var typeNotify: Any? = null
    var orderID: Long? = null
}
