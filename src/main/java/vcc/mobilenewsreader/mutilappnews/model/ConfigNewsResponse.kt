/*
 * Both fields are vals filled only by deserialization; otherwise they stay null.
 */
package vcc.mobilenewsreader.mutilappnews.model

/** The news config: the article types shown natively, and the magazine type. */
class ConfigNewsResponse {
    val supportedNativeList: List<Int>? = null
    val magazineType: Int? = null
}
