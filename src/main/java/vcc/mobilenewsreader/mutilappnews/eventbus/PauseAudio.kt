package vcc.mobilenewsreader.mutilappnews.eventbus

/** Pause the article audio (a new screen opens, the app goes to the background). */
class PauseAudio
