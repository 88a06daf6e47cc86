package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** An item of the home feed stayed on screen for timeView seconds. */
class ReadSapo(
    val newsId: String?,
    val boxId: String?,
    val pageId: String?,
    val dspId: Int,
    val algid: String?,
    val userId: String?,
    val timeView: Int
)
