/*
 * Splits the article screen into a presenter that runs the two requests and a view that takes
 * their results. The onLoading argument is handed back unchanged in getStreamRelationNewsSuccess,
 * and that is how the view tells a card's request from the article's own.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews

import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.interface_event.OnLoadRelationNews
import vcc.mobilenewsreader.mutilappnews.model.detailnews.DetailNewsResponse
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelationData

/** Contract between the article screen and its presenter. */
interface DetailNewsManager {
    interface Presenter {
        fun getDetailNews(newsId: String)

        /** onLoading: the related news go to it (a related-news card), or with null into the article. */
        fun getStreamRelationNews(deviceId: String?, newsId: String, number: Int, onLoading: OnLoadRelationNews?)
    }

    interface View : BaseView {
        fun getDetailNewsSuccess(response: DetailNewsResponse)
        fun getDetailNewsFail()
        fun getStreamRelationNewsSuccess(data: NewsRelationData?, onLoading: OnLoadRelationNews?)
    }
}
