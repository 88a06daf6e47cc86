/*
 * Serves the notified-article screen from four Retrofit instances. Each instance creates its own
 * service proxy, and two of them create the same NewService interface. Every public method starts
 * one request through addSubscription. Its callback reports to the view attached in the
 * constructor, and the view's methods are called with the safe call operator, so nothing is called
 * when no view is attached. No request depends on another, so they may be started in any order.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.notify.detail

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.Retrofit
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelationData
import vcc.mobilenewsreader.mutilappnews.model.notification.BaseResult
import vcc.mobilenewsreader.mutilappnews.model.notification.BreakingModel
import vcc.mobilenewsreader.mutilappnews.model.notification.DataObject
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.service.ApiCallback
import vcc.mobilenewsreader.mutilappnews.service.model.FormatLinkService
import vcc.mobilenewsreader.mutilappnews.service.model.NewService
import vcc.mobilenewsreader.mutilappnews.service.model.NotifyService
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils

class NotiDetailPresenterImpl(
    retrofitNew: Retrofit,
    retrofitNotify: Retrofit,
    retrofitFormatLink: Retrofit,
    notiDetailView: NotiDetailManager.View,
    retrofitRelation: Retrofit
) : BasePresenter<NotiDetailManager.View>(), NotiDetailManager.Presenter {
    /**
     * Used only for breaking news.
     */
    private val newService: NewService = retrofitNew.create(NewService::class.java)
    private val notifyService: NotifyService = retrofitNotify.create(NotifyService::class.java)
    private val formatLinkService: FormatLinkService = retrofitFormatLink.create(FormatLinkService::class.java)
    /**
     * Has the same interface as newService, but is built from retrofitRelation, so related news go
     * to that instance's base URL.
     */
    private val relationService: NewService = retrofitRelation.create(NewService::class.java)

    init {
        attachView(notiDetailView)
    }

    override fun getNewsRelation(deviceId: String, newsId: String, number: Int) {
        addSubscription(relationService.getStreamRelationNews(deviceId, newsId, number), object : ApiCallback<NewsRelationData>() {
            override fun onSuccess(model: NewsRelationData?) {
                // The model may be null, and it is passed on with the requested newsId so the view
                // can match the answer to its article.
                mvpView?.getNewsRelationSuccess(model, newsId)
            }

            override fun onFailure(msg: String) {
                LogUtils.e(msg)
                // The failure is reported through getRelationNewsFail and carries no newsId, so
                // the view cannot tell which article it belongs to.
                mvpView?.getRelationNewsFail()
            }

            override fun onFinish() {}
        })
    }

    override fun getBreakingNews(postEntity: PostEntity) {
        addSubscription(newService.getBreakingNews(postEntity), object : ApiCallback<BreakingModel>() {
            override fun onSuccess(model: BreakingModel) {
                // The model goes to the view unchecked.
                mvpView?.getBreakingNewsSuccess(model)
            }

            override fun onFailure(msg: String) {
                LogUtils.e(msg)
                mvpView?.getBreakingNewsFail()
            }

            override fun onFinish() {}
        })
    }

    /**
     * Only a success is reported; a failed mark leaves the item unread on the server.
     */
    override fun requestMarkRead(notificationID: Array<String?>, source: String) {
        val body = mapOf<String, Any>("ids" to notificationID, "source" to source)
        // Sends the same map-shaped body as the inbox presenter's mark request.
        addSubscription(notifyService.requestMarkRead(body), object : ApiCallback<Response<BaseResult<DataObject>>>() {
            override fun onSuccess(model: Response<BaseResult<DataObject>>) {
                // A non-2xx status is silently ignored, the same as a network failure.
                if (model.isSuccessful) mvpView?.requestMarkReadSuccess()
            }

            override fun onFailure(msg: String) {
                // Only the log records the failure, and the view gets no call.
                LogUtils.e(msg)
            }

            override fun onFinish() {}
        })
    }

    override fun getLinkFormat(jsonObject: JsonObject, url: String, type: Int) {
        // The request body is the caller's JsonObject exactly as given.
        addSubscription(formatLinkService.getLinkFormat(jsonObject), object : ApiCallback<JsonObject>() {
            override fun onSuccess(model: JsonObject) {
                // url and type come from the enclosing call, not from the reply.
                mvpView?.returnDataFormatLink(model, url, type)
            }

            override fun onFailure(msg: String) {
                // The error message is dropped, and the view only gets back what it sent.
                mvpView?.returnDataFormatLinkFail(url, type)
            }

            override fun onFinish() {}
        })
    }
}
