/*
 * Keeps the last computed list of articles in one volatile field that load replaces whole, so
 * readers on any thread see either the old list or the new one.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.home

import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.home.HomeItem

/** Keeps the articles of the last home feed (its rows and its latest-news box), loaded off the main thread. */
object HomeFragmentDataLoader {
    @Volatile
    var articles: List<Data> = emptyList()
        private set

    fun load(homeItem: HomeItem) {
        // Rows come first, then the latest box; entries lacking newsId or title are dropped and
        // duplicates are kept.
        articles = (homeItem.data.orEmpty() + homeItem.lastest.orEmpty()).filter { it.newsId != null && it.title != null }
    }
}
