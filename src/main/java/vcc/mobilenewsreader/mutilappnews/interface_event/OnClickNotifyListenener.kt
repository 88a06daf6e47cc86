/*
 * Tap on an inbox row, with the notification and its list position.
 */
package vcc.mobilenewsreader.mutilappnews.interface_event

import vcc.mobilenewsreader.mutilappnews.model.notification.DataNotification

interface OnClickNotifyListenener {
    fun onClickItemNotify(notifyItem: DataNotification, position: Int)
}
