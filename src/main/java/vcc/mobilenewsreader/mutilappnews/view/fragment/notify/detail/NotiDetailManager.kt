/*
 * The screen that opens an article from a notification talks to its presenter through these two
 * interfaces. The presenter fetches related news, breaking news and the formatted data of a link,
 * and marks the notification read. Each answer comes back through one of the view's callbacks, and
 * some requests have no failure callback at all.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.notify.detail

import com.google.gson.JsonObject
import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelationData
import vcc.mobilenewsreader.mutilappnews.model.detailnews.RelationByTag
import vcc.mobilenewsreader.mutilappnews.model.notification.BreakingModel
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity

/**
 * Contract between the notified article's screen and its presenter.
 */
interface NotiDetailManager {
    interface Presenter {
        /**
         * number is the count of related items asked for, passed to the server unchanged.
         */
        fun getNewsRelation(deviceId: String, newsId: String, number: Int)
        fun getBreakingNews(postEntity: PostEntity)
        /**
         * The ids may contain nulls, and they are sent as they are.
         */
        fun requestMarkRead(notificationID: Array<String?>, source: String)
        /**
         * url and type come back with the answer, so the view knows which link to act on and how.
         */
        fun getLinkFormat(jsonObject: JsonObject, url: String, type: Int)
    }

    interface View : BaseView {
        /**
         * newsId is the article the related news were asked for.
         */
        fun getNewsRelationSuccess(newsRelation: NewsRelationData?, newsId: String)
        /**
         * Receives the breaking-news model as the server returned it.
         */
        fun getBreakingNewsSuccess(news: BreakingModel)
        fun getBreakingNewsFail()
        /**
         * getRelationNewsFail is also the failure callback of getNewsRelation, whose success
         * arrives through getNewsRelationSuccess.
         */
        fun getRelationNewsSuccess(model: RelationByTag)
        fun getRelationNewsFail()
        /**
         * Carries nothing, because the view only needs to know that the mark went through.
         */
        fun requestMarkReadSuccess()
        fun returnDataFormatLink(jsonObject: JsonObject, url: String, type: Int)
        /**
         * Gives back the same url and type that were passed to getLinkFormat, so the view can
         * still act on the link without the formatted data.
         */
        fun returnDataFormatLinkFail(url: String, type: Int)
    }
}
