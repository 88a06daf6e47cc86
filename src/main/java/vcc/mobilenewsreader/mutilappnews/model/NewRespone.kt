/*
 * data is null, not empty, when the response has no list.
 */
package vcc.mobilenewsreader.mutilappnews.model

/** The news of one zone (category). */
class NewRespone {
    var data: List<Data>? = null
}
