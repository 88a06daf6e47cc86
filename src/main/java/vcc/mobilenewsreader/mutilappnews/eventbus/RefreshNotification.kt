package vcc.mobilenewsreader.mutilappnews.eventbus

/** Load the inbox (true: again from the first page, after a log-in or log-out). */
class RefreshNotification(var isRefresh: Boolean)
