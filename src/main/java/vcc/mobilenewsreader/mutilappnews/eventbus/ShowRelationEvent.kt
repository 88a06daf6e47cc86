package vcc.mobilenewsreader.mutilappnews.eventbus

/** Back from an article to the home feed: show the related news of the item opened. */
class ShowRelationEvent
