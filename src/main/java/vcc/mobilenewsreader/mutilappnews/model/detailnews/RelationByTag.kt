/*
 * Wraps the tag-related article list, which is null until it is filled.
 */
package vcc.mobilenewsreader.mutilappnews.model.detailnews

import vcc.mobilenewsreader.mutilappnews.model.NewsRelation

/** Articles related to an article by its tags. */
class RelationByTag {
    var news: List<NewsRelation>? = null
}
