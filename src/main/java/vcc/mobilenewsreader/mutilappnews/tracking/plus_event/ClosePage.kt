package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** A page (tab or screen) was left. */
class ClosePage(val pageId: String?, val ifa: String?, val userId: String?)
