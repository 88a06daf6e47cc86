package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** The user logged out. */
class LogOutApp(val userId: String?, val ifa: String?)
