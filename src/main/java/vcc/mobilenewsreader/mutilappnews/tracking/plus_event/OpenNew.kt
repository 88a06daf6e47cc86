package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** An article was opened, from a list, a notification or another article. */
class OpenNew(
    val newsId: String?,
    val type: String?,
    val catId: String?,
    val box: String?,
    val algId: String?,
    val timeFromClickToOpen: Int,
    val pageToken: String?,
    val userID: String?,
    val isNativeContent: Boolean,
    val parentNewsID: String?,
    val parentCategoryName: String?,
    val parentCateId: Int
)
