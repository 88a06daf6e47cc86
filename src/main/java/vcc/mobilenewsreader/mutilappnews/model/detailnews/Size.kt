/*
 * Both sides are nullable, so callers must handle an unknown width or height.
 */
package vcc.mobilenewsreader.mutilappnews.model.detailnews

/** Pixel size of an image of an article. */
class Size {
    var width: Int? = null
    var height: Int? = null
}
