/*
 * Holds the answer's single flag, which is null when the answer omits it.
 */
package vcc.mobilenewsreader.mutilappnews.model.notification

/** The notify back-end's answer to a mark-read call. */
class DataObject {
    var success: Boolean? = null
}
