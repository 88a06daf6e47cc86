package vcc.mobilenewsreader.mutilappnews.eventbus

/** A notification pushed through the socket, as JSON. */
class SocketNewNoti(var data: String?)
