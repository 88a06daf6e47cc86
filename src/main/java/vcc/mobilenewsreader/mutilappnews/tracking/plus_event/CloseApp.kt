package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** The app was closed on the page. */
class CloseApp(val pageId: String?, val userId: String?)
