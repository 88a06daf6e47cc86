package vcc.mobilenewsreader.mutilappnews.eventbus

/** Hide the catfish ad while another screen is on top. */
class PauseCatfish
