/*
 * Every field defaults to null when its key is missing. zoneId is an Int here, unlike the string
 * zoneId of Data.
 */
package vcc.mobilenewsreader.mutilappnews.model

/** A related article (relation-by-tag lists and the related-news sheet). */
class NewsRelation {
    var newsId: String? = null
    var title: String? = null
    var avatar: String? = null
    var url: String? = null
    var zoneName: String? = null
    var zoneId: Int? = null
    var sourceNews: String? = null
    var distributionDate: String? = null
    var type: Int? = null
    var box: String? = null
    var alg_id: String? = null
}
