/*
 * Wraps the list of related articles; data stays null when the answer carries none.
 */
package vcc.mobilenewsreader.mutilappnews.model.detailnews

import vcc.mobilenewsreader.mutilappnews.model.NewsRelation

/** The relation back-end's answer for a zone article (older form). */
class NewsRelation2 {
    var data: List<NewsRelation>? = null
}
