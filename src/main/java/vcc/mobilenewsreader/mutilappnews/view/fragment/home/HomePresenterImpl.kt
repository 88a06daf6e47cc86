/*
 * Sends the home screen's four requests, each through a service built on its own Retrofit
 * instance, and routes every answer to one success or failure callback of the attached view. The
 * feed and the ads treat a null answer as a failure; the car list and the related news pass a
 * possibly null answer to their success callback. No call shows progress, and onFinish is empty in
 * all four.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.home

import retrofit2.Retrofit
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.model.ads.video.ResponseVideoAds
import vcc.mobilenewsreader.mutilappnews.model.car.ListCar
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelationData
import vcc.mobilenewsreader.mutilappnews.model.home.HomeItem
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.service.ApiCallback
import vcc.mobilenewsreader.mutilappnews.service.model.HomeService
import vcc.mobilenewsreader.mutilappnews.service.model.NewService

/** The home feed's calls: the feed (news), the video ads (ads), the car prices (car), related news (relation). */
class HomePresenterImpl(
    retrofitNew: Retrofit,
    retrofitAds: Retrofit,
    view: HomeManager.HomeView,
    retrofitCar: Retrofit,
    retrofitRelation: Retrofit
) : BasePresenter<HomeManager.HomeView>(), HomeManager.Presenter {
    /**
     * newService and adsService use the same HomeService interface on two different Retrofit
     * instances, so the same methods can reach either back-end; carService and relationService do
     * the same with NewService.
     */
    private val newService: HomeService = retrofitNew.create(HomeService::class.java)
    private val adsService: HomeService = retrofitAds.create(HomeService::class.java)
    private val carService: NewService = retrofitCar.create(NewService::class.java)
    private val relationService: NewService = retrofitRelation.create(NewService::class.java)

    init {
        attachView(view)
    }

    override fun getListHome(postEntity: PostEntity) {
        addSubscription(newService.getListHome(postEntity), object : ApiCallback<HomeItem>() {
            override fun onSuccess(model: HomeItem?) {
                if (model != null) mvpView?.getListHomeSuccess(model) else mvpView?.getListHomeFail()
            }

            override fun onFailure(msg: String?) {
                mvpView?.getListHomeFail()
            }

            override fun onFinish() {}
        })
    }

    override fun getListCar(postEntity: PostEntity) {
        addSubscription(carService.getlistCar(postEntity), object : ApiCallback<ListCar>() {
            override fun onSuccess(model: ListCar?) {
                mvpView?.getListCarSuccess(model)
            }

            override fun onFailure(msg: String?) {
                mvpView?.getListCarFail()
            }

            override fun onFinish() {}
        })
    }

    override fun getStreamRelationNews(deviceId: String?, newsId: String, number: Int) {
        addSubscription(relationService.getStreamRelationNews(deviceId, newsId, number), object : ApiCallback<NewsRelationData>() {
            override fun onSuccess(model: NewsRelationData?) {
                mvpView?.getStreamRelationNewsSuccess(model)
            }

            override fun onFailure(msg: String?) {
                // A failed stream request ends in getRelationNewsFail, while a successful one,
                // even with a null body, ends in getStreamRelationNewsSuccess.
                mvpView?.getRelationNewsFail()
            }

            override fun onFinish() {}
        })
    }

    override fun getAdsVideo(map: Map<String, String>) {
        addSubscription(adsService.getAdsVideo(map), object : ApiCallback<ResponseVideoAds>() {
            override fun onSuccess(model: ResponseVideoAds?) {
                if (model != null) mvpView?.getAdsVideoSuccess(model) else mvpView?.getAdsVideoFail()
            }

            override fun onFailure(msg: String?) {
                mvpView?.getAdsVideoFail()
            }

            override fun onFinish() {}
        })
    }
}
