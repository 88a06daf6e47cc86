package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** The app was opened for the first time after its install. */
class FirstOpenApp
