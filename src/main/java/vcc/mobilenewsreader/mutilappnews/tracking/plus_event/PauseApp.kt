package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** The app went to the background on the page. */
class PauseApp(val userId: String?, val pageId: String?)
