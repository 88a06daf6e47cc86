package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** The app came back to the foreground on the page. */
class ResumeApp(val userId: String?, val pageId: String?)
