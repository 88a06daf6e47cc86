package vcc.mobilenewsreader.mutilappnews.eventbus

/** The catfish ad's state changed, so the bottom tabs make room for it or take it back. */
class EventUpdateBottom(var state: String?)
