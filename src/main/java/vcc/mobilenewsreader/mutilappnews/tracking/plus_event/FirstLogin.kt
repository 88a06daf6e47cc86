package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** The user logged in for the first time. */
class FirstLogin(val userId: String?, val pageId: String?)
