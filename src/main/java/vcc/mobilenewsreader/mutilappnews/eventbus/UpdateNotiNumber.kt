package vcc.mobilenewsreader.mutilappnews.eventbus

import vcc.mobilenewsreader.mutilappnews.model.notification.DataNotification

/** A notification arrived: raise the badge and put it at the top of the inbox. */
class UpdateNotiNumber(var isNotiSocket: Boolean, var dataNotification: DataNotification)
