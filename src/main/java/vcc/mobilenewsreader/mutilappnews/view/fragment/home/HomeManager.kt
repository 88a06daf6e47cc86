/*
 * Declares the four requests the home presenter makes and the callbacks through which each answer
 * returns to the home view.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.home

import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.model.ads.video.ResponseVideoAds
import vcc.mobilenewsreader.mutilappnews.model.car.ListCar
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelationData
import vcc.mobilenewsreader.mutilappnews.model.detailnews.RelationByTag
import vcc.mobilenewsreader.mutilappnews.model.home.HomeItem
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity

/** Contract between the home feed and its presenter. */
interface HomeManager {
    interface Presenter {
        fun getListHome(postEntity: PostEntity)
        fun getListCar(postEntity: PostEntity)
        /**
         * The answer goes to getStreamRelationNewsSuccess, possibly null; the presenter reports a
         * failure through getRelationNewsFail.
         */
        fun getStreamRelationNews(deviceId: String?, newsId: String, number: Int)
        fun getAdsVideo(map: Map<String, String>)
    }

    interface HomeView : BaseView {
        fun getListHomeSuccess(homeModel: HomeItem)
        fun getListHomeFail()
        /**
         * listCar may be null: the presenter passes a null answer here rather than to
         * getListCarFail.
         */
        fun getListCarSuccess(listCar: ListCar?)
        fun getListCarFail()
        fun getStreamRelationNewsSuccess(newsRelation: NewsRelationData?)
        fun getRelationNewsSuccess(model: RelationByTag)
        fun getRelationNewsFail()
        fun getAdsVideoSuccess(responseVideoAds: ResponseVideoAds)
        fun getAdsVideoFail()
    }
}
