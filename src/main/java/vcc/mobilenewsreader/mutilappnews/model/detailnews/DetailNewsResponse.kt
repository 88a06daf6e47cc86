/*
 * Carries one parsed article response; newsId and the block list stay null until they are filled.
 */
package vcc.mobilenewsreader.mutilappnews.model.detailnews

/** The news back-end's answer for one article: its blocks, in reading order. */
class DetailNewsResponse {
    var newsId: String? = null
    var data: List<ChildNewsDetailNative>? = null
}
