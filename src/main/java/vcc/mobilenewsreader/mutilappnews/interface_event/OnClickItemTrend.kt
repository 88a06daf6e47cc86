/*
 * Tap on a trend row, passing the tapped news item.
 */
package vcc.mobilenewsreader.mutilappnews.interface_event

import vcc.mobilenewsreader.mutilappnews.model.Data

interface OnClickItemTrend {
    fun onClickItemTrend(data: Data)
}
