package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** The user logged in. */
class LogInApp(val userId: String?, val ifa: String?)
