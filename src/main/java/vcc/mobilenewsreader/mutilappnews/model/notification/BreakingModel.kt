/*
 * Wraps the breaking list; each item carries the article's id, type, links and title, all
 * nullable.
 */
package vcc.mobilenewsreader.mutilappnews.model.notification

/** The breaking news shown after a notified article. */
class BreakingModel {
    var notiTopNew: List<TopNew>? = null

    class TopNew {
        var newsId: String? = null
        var type: Int? = null
        var url: String? = null
        var urlShare: String? = null
        var title: String? = null
    }
}
