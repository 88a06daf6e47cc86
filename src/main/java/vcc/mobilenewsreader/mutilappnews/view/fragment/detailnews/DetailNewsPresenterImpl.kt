/*
 * Loads one article and, separately, the related news shown under it, each through its own
 * Retrofit service, and hands every answer to the attached view. getDetailNews brackets its call
 * with showLoading and hideLoading and turns an empty answer into a failure. getStreamRelationNews
 * shows no progress and always ends in the success callback, with a null model when the request
 * fails.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews

import retrofit2.Retrofit
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.interface_event.OnLoadRelationNews
import vcc.mobilenewsreader.mutilappnews.model.detailnews.DetailNewsResponse
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelationData
import vcc.mobilenewsreader.mutilappnews.service.ApiCallback
import vcc.mobilenewsreader.mutilappnews.service.model.DetailService
import vcc.mobilenewsreader.mutilappnews.service.model.NewService
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils

/**
 * The two Retrofit arguments share a type, so swapping them still compiles but sends each call to
 * the other back-end.
 */
class DetailNewsPresenterImpl(
    retrofitNew: Retrofit,
    retrofitRelation: Retrofit,
    view: DetailNewsManager.View
) : BasePresenter<DetailNewsManager.View>(), DetailNewsManager.Presenter {
    private val newService: DetailService = retrofitNew.create(DetailService::class.java)
    private val relationService: NewService = retrofitRelation.create(NewService::class.java)

    init {
        attachView(view)
    }

    override fun getDetailNews(newsId: String) {
        mvpView?.showLoading()
        addSubscription(newService.getDetailNews(newsId), object : ApiCallback<DetailNewsResponse>() {
            override fun onSuccess(model: DetailNewsResponse?) {
                mvpView?.hideLoading()
                // model?.data is null-or-empty when model itself is null, so the else branch only
                // runs with a non-null model and the !! cannot throw there.
                if (model?.data.isNullOrEmpty()) mvpView?.getDetailNewsFail() else mvpView?.getDetailNewsSuccess(model!!)
            }

            override fun onFailure(msg: String?) {
                mvpView?.hideLoading()
                LogUtils.e(msg)
                mvpView?.getDetailNewsFail()
            }

            override fun onFinish() {}
        })
    }

    override fun getStreamRelationNews(deviceId: String?, newsId: String, number: Int, onLoading: OnLoadRelationNews?) {
        addSubscription(relationService.getStreamRelationNews(deviceId, newsId, number), object : ApiCallback<NewsRelationData>() {
            override fun onSuccess(model: NewsRelationData?) {
                // The onLoading listener is not used here; it is handed back unchanged with the
                // result for the view to act on.
                mvpView?.getStreamRelationNewsSuccess(model, onLoading)
            }

            // without related news the article ends with its own blocks
            override fun onFailure(msg: String?) {
                mvpView?.getStreamRelationNewsSuccess(null, onLoading)
            }

            override fun onFinish() {}
        })
    }
}
