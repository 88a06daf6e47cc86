/*
 * Groups the home answer's lists. trend starts as an empty list, while the other lists start null.
 */
package vcc.mobilenewsreader.mutilappnews.model.home

import vcc.mobilenewsreader.mutilappnews.model.Data

/** The home feed: its rows, the latest-news box, the zones box and the trend tags. */
class HomeItem {
    var data: MutableList<Data>? = null
    var lastest: MutableList<Data>? = null
    var categoriesBox: CategoriesBox? = null
    var trend: MutableList<Data> = ArrayList()
}
