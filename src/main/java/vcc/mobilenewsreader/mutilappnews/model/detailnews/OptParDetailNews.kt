package vcc.mobilenewsreader.mutilappnews.model.detailnews

/** How an article is opened: the detail screen's UI type, the page id it is logged under, and whether it came from a link. */
data class OptParDetailNews(val typeUi: Int, val pageId: String, val isFormDeepLink: Boolean = false)
