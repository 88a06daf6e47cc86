/*
 * Plain holder of one grid image's links and size, with no parcel support.
 */
package vcc.mobilenewsreader.mutilappnews.model.detailnews

/** One image of an image grid of an article. */
class Imgobject {
    var src: String? = null
    var original_img: String? = null
    var size: Size? = null
}
