/*
 * Generic row-tap callback for lists of news items.
 */
package vcc.mobilenewsreader.mutilappnews.interface_event

import vcc.mobilenewsreader.mutilappnews.model.Data

interface OnClickRecycleItem {
    fun onClickItem(data: Data, position: Int)
}
