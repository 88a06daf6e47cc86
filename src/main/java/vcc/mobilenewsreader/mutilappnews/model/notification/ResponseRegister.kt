/*
 * Holds a single nullable unread count, which is null when the answer omits badge.
 */
package vcc.mobilenewsreader.mutilappnews.model.notification

/** The notify back-end's answer to a registration or badge call: the unread count. */
class ResponseRegister {
    var badge: Int? = null
}
