/*
 * Implements the zone presenter over three Retrofit instances, each turned into a NewService
 * client: zone news, car lists (created lazily) and related news. Each request builds an RxJava
 * Observable and hands it to addSubscription with an ApiCallback. That callback forwards success
 * or failure to the view. The init block creates the two eager clients and attaches the view.
 * Every callback reaches the view through a safe call, so results arriving while mvpView is null
 * are dropped.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.zone

import java.io.UnsupportedEncodingException

import retrofit2.Retrofit

import rx.Observable

import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.car.ListCar
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelation2
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.service.ApiCallback
import vcc.mobilenewsreader.mutilappnews.service.model.NewService
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils

class ZonePresenterImpl(
    retrofit: Retrofit,
    zoneManagerView: ZoneManager.View,
    retrofitCar: Retrofit,
    retrofitRelation: Retrofit
) : BasePresenter<ZoneManager.View>(), ZoneManager.Presenter {
    private val newService: NewService
    /**
     * The car client is built on first use, so it is created only if getListCar is called.
     */
    private val carService: NewService by lazy {
        retrofitCar.create(NewService::class.java)
    }
    private val newsRelationService: NewService

    override fun getListCar(postEntity: PostEntity?) {
        val call: Observable<ListCar> =
            carService.getlistCar(postEntity)
        addSubscription(call, object : ApiCallback<ListCar>() {
            override fun onFailure(msg: String?) {
                mvpView?.getListCarFail()
            }

            override fun onFinish() {}
            override fun onSuccess(model: ListCar?) {
                mvpView?.getListCarSuccess(model)
            }
        })
    }

    override fun getListNewZone(postEntity: PostEntity?) {
        // With no view attached, this returns before showing the loader or sending the request.
        if (mvpView == null) return
        mvpView?.showLoading()
        val call: Observable<NewRespone> =
            newService.getZone(postEntity)
        addSubscription(call, object : ApiCallback<NewRespone>() {
            override fun onFailure(msg: String) {
                mvpView?.hideLoading()
                LogUtils.e(msg)
                mvpView?.getListNewZoneFail()
            }

            override fun onFinish() {}
            @Throws(UnsupportedEncodingException::class)
            override fun onSuccess(newRespone: NewRespone?) {
                mvpView?.hideLoading()
                // A successful response with a null body is reported to the view as a failure, the
                // same as a network error.
                if (newRespone != null) {
                    mvpView?.returnListNewZone(newRespone)
                } else {
                    mvpView?.getListNewZoneFail()
                }
            }
        })
    }

    /**
     * The page value is not sent to the service; it is only handed back to the view with the
     * result. Failures are ignored, so the view gets no callback on error.
     */
    override fun getStreamRelationNews(devideId: String, urlNews: String, page: Int, number: Int) {
        val callStream: Observable<NewsRelation2> =
            newsRelationService.getDetailRelationItem(devideId, urlNews, number)
        addSubscription(callStream, object : ApiCallback<NewsRelation2?>() {
            override fun onFailure(msg: String?) {}
            override fun onFinish() {}
            override fun onSuccess(model: NewsRelation2?) {
                mvpView?.getStreamRelationNewsSuccess(model, page)
            }
        })
    }

    init {
        newService = retrofit.create(NewService::class.java)
        newsRelationService = retrofitRelation.create(NewService::class.java)
        attachView(zoneManagerView)
    }
}
