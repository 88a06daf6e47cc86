/*
 * Menu taps: a category row or an entry of the other-apps list, each with its position.
 */
package vcc.mobilenewsreader.mutilappnews.interface_event

import vcc.mobilenewsreader.mutilappnews.model.Childs
import vcc.mobilenewsreader.mutilappnews.model.menu.Category

interface OnMenuListenener {
    fun onClickItemCategoty(category: Category, position: Int)

    fun onClickItemOtherNew(childs: Childs, position: Int)
}
