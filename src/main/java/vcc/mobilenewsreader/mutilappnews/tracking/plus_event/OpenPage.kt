package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** A page (tab or screen) was shown. */
class OpenPage(val pageId: String?, val ifa: String?, val userId: String?)
