/*
 * Declares three paged requests that all answer through the same two view callbacks, each carrying
 * the page it was asked for.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew

import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.model.NewRespone

/** Contract between the paged news lists (latest news, search, videos) and their presenter. */
interface NewsListManager {
    interface Presenter {
        fun getListLastest(page: Int)
        fun search(keyword: String, page: Int)
        fun getListVideo(zoneId: String?, page: Int)
    }

    interface View : BaseView {
        /**
         * page is the number the request was made with.
         */
        fun returnListNews(newRespone: NewRespone, page: Int)
        fun getListNewsFail(page: Int)
    }
}
