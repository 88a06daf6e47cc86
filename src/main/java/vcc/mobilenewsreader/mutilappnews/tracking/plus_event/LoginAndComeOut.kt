package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** The user came back from the log-in screen. */
class LoginAndComeOut(val pageId: String?)
