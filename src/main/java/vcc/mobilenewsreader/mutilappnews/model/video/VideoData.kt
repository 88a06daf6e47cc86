/*
 * Holds a video's id and title, both null until they are filled.
 */
package vcc.mobilenewsreader.mutilappnews.model.video

/** A video of the home feed's video rows. */
class VideoData {
    var id: String? = null
    var title: String? = null
}
