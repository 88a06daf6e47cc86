package vcc.mobilenewsreader.mutilappnews.eventbus

/** A main tab was tapped again. */
class ClickTabMain(var posTab: Int)
