package vcc.mobilenewsreader.mutilappnews.eventbus

/** Resume the videos of the tab shown again (-1: the screen above it closed). */
class ResumePlayVideo(var posTab: Int)
