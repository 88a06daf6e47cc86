/*
 * Fetches the remote config through a service built from the Retrofit instance it is given and
 * reports the result to the view attached at construction. A success with an empty body counts as
 * a failure, and when no view is attached the result is dropped.
 */
package vcc.mobilenewsreader.mutilappnews.view.activity.splash

import retrofit2.Retrofit
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.model.ConfigResponse
import vcc.mobilenewsreader.mutilappnews.service.ApiCallback
import vcc.mobilenewsreader.mutilappnews.service.model.HomeService

/** Asks the config back-end for the remote config. */
class SplashPresenterImpl(retrofitConfig: Retrofit, view: SplashView) : BasePresenter<SplashView>() {
    private val service: HomeService = retrofitConfig.create(HomeService::class.java)

    init {
        // The view is attached here, so mvpView is set before the first getConfig call.
        attachView(view)
    }

    fun getConfig() {
        addSubscription(service.getConfig(), object : ApiCallback<ConfigResponse>() {
            override fun onSuccess(model: ConfigResponse?) {
                if (model != null) mvpView?.getConfigSuccess(model) else mvpView?.getConfigFail()
            }

            override fun onFailure(msg: String?) {
                mvpView?.getConfigFail()
            }

            override fun onFinish() {}
        })
    }
}
