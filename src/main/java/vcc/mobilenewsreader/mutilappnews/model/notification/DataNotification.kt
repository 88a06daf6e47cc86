/*
 * Models an inbox entry. DataNoti nests the article fields in CustomData and the content type in
 * Extension, which is the same shape the push service builds by hand for a new push.
 */
package vcc.mobilenewsreader.mutilappnews.model.notification

/** One notification of the inbox. */
class DataNotification(
    var updateTime: Long?,
    var community: Boolean?,
    var data: DataNoti?,
    var isRead: Int,
    var notificationID: String?
) {
    class DataNoti {
        var customData: CustomData? = null
        var extension: Extension? = null
    }

    class CustomData {
        var id: String? = null
        var url: String? = null
        var displayType: String? = null
        var title: String? = null
        var image: String? = null
    }

    class Extension {
        var contentType: Int? = null
    }
}
