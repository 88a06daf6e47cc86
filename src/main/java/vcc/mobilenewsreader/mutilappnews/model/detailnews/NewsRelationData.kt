/*
 * Holds the recommendation list, each item a flat record of strings with a nullable type.
 */
package vcc.mobilenewsreader.mutilappnews.model.detailnews

/** The relation back-end's recommended articles for one article. */
class NewsRelationData {
    var recommend: List<Recommend>? = null

    class Recommend {
        var id: String? = null
        var title: String? = null
        var image: String? = null
        var url: String? = null
        var category: String? = null
        var categoryName: String? = null
        /**
         * Left untyped so the field takes whatever JSON value the answer sends.
         */
        var algid: Any? = null
        var boxid: String? = null
        var publishDate: String? = null
        var type: Int? = null
    }
}
