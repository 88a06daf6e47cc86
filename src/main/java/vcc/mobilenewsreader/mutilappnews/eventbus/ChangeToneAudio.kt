package vcc.mobilenewsreader.mutilappnews.eventbus

/** The reader chose another voice for the article audio. */
class ChangeToneAudio(var pos: Int)
