package vcc.mobilenewsreader.mutilappnews.eventbus

/** The network came or went. */
class CheckInternetEvent(var isHaveInternet: Boolean)
