package vcc.mobilenewsreader.mutilappnews.model.notification

/** Asks the notify back-end to drop the device's user on log-out. */
class RequestClearNotifi(var deviceId: String?)
