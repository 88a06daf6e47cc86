package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

/** An item of the menu was tapped. */
class ClickMenuItem(val name: String?, val userId: String?)
