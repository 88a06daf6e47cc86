/*
 * Pairs a page's entries with afterCursor; both stay null when absent.
 */
package vcc.mobilenewsreader.mutilappnews.model.notification

/** One page of the inbox and the cursor of the next. */
class ResultNotification {
    var data: List<DataNotification>? = null
    var afterCursor: String? = null
}
