/*
 * Sends the main screen's requests: badge count, push registration and notification status go to
 * the notify back-end through the MainService interface declared here, while the news config goes
 * through HomeService on the news back-end. Each answer that is expected goes to the matching
 * success callback, and a null answer or an error goes to the failure one.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.main

import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.model.ConfigNewsResponse
import vcc.mobilenewsreader.mutilappnews.model.notification.BaseResult
import vcc.mobilenewsreader.mutilappnews.model.notification.RegisterNotify
import vcc.mobilenewsreader.mutilappnews.model.notification.ResponseRegister
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.service.ApiCallback
import vcc.mobilenewsreader.mutilappnews.service.model.HomeService

/** The main screen's calls: the badge, the push registration and its on/off state (notify back-end), the news config (news back-end). */
class MainPresenterImpl(retrofitNotify: Retrofit, retrofitNew: Retrofit, view: MainManager.MainView) :
    BasePresenter<MainManager.MainView>(), MainManager.Presenter {

    /**
     * Retrofit builds this interface at run time; the paths are relative to retrofitNotify's base
     * URL.
     */
    interface MainService {
        @GET("badge")
        fun getNumberBadge(): Observable<BaseResult<ResponseRegister>>

        /**
         * The RegisterNotify object is serialized as the request body by the converter set on that
         * Retrofit instance.
         */
        @POST("register")
        fun registerNotify(@Body registerNotify: RegisterNotify): Observable<BaseResult<ResponseRegister>>

        /**
         * The status goes as a query parameter, for example status=1 for updateStatusNoti(1).
         */
        @POST("status")
        fun updateStatusNoti(@Query("status") status: Int): Observable<BaseResult<ResponseRegister>>
    }

    private val notifyService: MainService = retrofitNotify.create(MainService::class.java)
    private val newService: HomeService = retrofitNew.create(HomeService::class.java)

    init {
        attachView(view)
    }

    override fun getNumberBadge() {
        addSubscription(notifyService.getNumberBadge(), object : ApiCallback<BaseResult<ResponseRegister>>() {
            override fun onSuccess(model: BaseResult<ResponseRegister>?) {
                if (model != null) mvpView?.getNumberBadgeSuccess(model) else mvpView?.getNumberBadgeFail()
            }

            override fun onFailure(msg: String?) {
                mvpView?.getNumberBadgeFail()
            }

            override fun onFinish() {}
        })
    }

    override fun getConfigNews(postEntity: PostEntity) {
        addSubscription(newService.getConfigNews(postEntity), object : ApiCallback<ConfigNewsResponse>() {
            override fun onSuccess(model: ConfigNewsResponse?) {
                if (model != null) mvpView?.getConfigSuccess(model) else mvpView?.getConfigFail()
            }

            override fun onFailure(msg: String?) {
                mvpView?.getConfigFail()
            }

            override fun onFinish() {}
        })
    }

    override fun registerNotify(registerNotify: RegisterNotify) {
        addSubscription(notifyService.registerNotify(registerNotify), object : ApiCallback<BaseResult<ResponseRegister>>() {
            override fun onSuccess(model: BaseResult<ResponseRegister>?) {
                if (model != null) mvpView?.registerNotifySuccess(model) else mvpView?.registerNotifyFail()
            }

            override fun onFailure(msg: String?) {
                mvpView?.registerNotifyFail()
            }

            override fun onFinish() {}
        })
    }

    /**
     * Both outcomes are ignored, so the view never learns whether the state was saved.
     */
    override fun updateStatusNoti(status: Int) {
        addSubscription(notifyService.updateStatusNoti(status), object : ApiCallback<BaseResult<ResponseRegister>>() {
            override fun onSuccess(model: BaseResult<ResponseRegister>?) {}

            override fun onFailure(msg: String?) {}

            override fun onFinish() {}
        })
    }
}
