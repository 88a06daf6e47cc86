package vcc.mobilenewsreader.mutilappnews.eventbus

/** A notification was marked read: reload the inbox. */
class ReloadTabNotify
