package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** The app was opened for the first time after an update from the old version code. */
class UpdateApp(val ifa: String?, val oldVersion: Int)
