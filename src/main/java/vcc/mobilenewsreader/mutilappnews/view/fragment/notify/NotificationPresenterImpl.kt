/*
 * Fetches the notification inbox and marks notifications read, both over one NotifyService. Each
 * call builds a request body and hands the call to addSubscription with a callback. The callback
 * then calls exactly one success or failure method on the attached view. The view is attached in
 * the constructor, so results can reach it as soon as the object exists.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.notify

import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Retrofit
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.model.notification.BaseResult
import vcc.mobilenewsreader.mutilappnews.model.notification.DataObject
import vcc.mobilenewsreader.mutilappnews.model.notification.ResultNotification
import vcc.mobilenewsreader.mutilappnews.service.ApiCallback
import vcc.mobilenewsreader.mutilappnews.service.model.NotifyService
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils

class NotificationPresenterImpl(
    retrofit: Retrofit,
    notificationView: NotificationManager.View
) : BasePresenter<NotificationManager.View>(), NotificationManager.Presenter {
    /**
     * A single service proxy serves both requests, so both go through the same Retrofit instance
     * and base URL.
     */
    private val notifyService: NotifyService = retrofit.create(NotifyService::class.java)

    /**
     * The view must be attached before any request starts, or the callbacks' mvpView would be null
     * and the results dropped.
     */
    init {
        attachView(notificationView)
    }

    override fun getListNotification(afterCursor: String, limit: Int, jsonObject: JSONObject) {
        // put writes into the caller's own object and replaces earlier values of these keys. If
        // one object is reused, it keeps carrying the last cursor and limit.
        jsonObject.put("afterCursor", afterCursor)
        jsonObject.put("limit", limit)
        // The body is sent as JSON text. OkHttp encodes it with the charset named in the media
        // type.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
        addSubscription(notifyService.getListNotification(body), object : ApiCallback<BaseResult<ResultNotification>>() {
            override fun onSuccess(model: BaseResult<ResultNotification>) {
                val result = model.result
                // A reply whose result field is null counts as a failure, so the view never
                // receives a null list.
                if (result == null) mvpView?.returnListNotifyFail() else mvpView?.returnListNotify(result)
            }

            override fun onFailure(msg: String) {
                LogUtils.e(msg)
                mvpView?.returnListNotifyFail()
            }

            override fun onFinish() {}
        })
    }

    override fun requestMarkRead(notificationID: Array<String>, source: String) {
        // ids and source become the JSON fields of the body when Retrofit serialises the map.
        val body = mapOf<String, Any>("ids" to notificationID, "source" to source)
        addSubscription(notifyService.requestMarkRead(body), object : ApiCallback<Response<BaseResult<DataObject>>>() {
            override fun onSuccess(model: Response<BaseResult<DataObject>>) {
                // Retrofit's isSuccessful means an HTTP status from 200 to 299. Any other status
                // is reported as a failure even though the call returned.
                if (model.isSuccessful) mvpView?.requestMarkReadSuccess(model) else mvpView?.requestMarkReadFail()
            }

            override fun onFailure(msg: String) {
                // Unlike the list request, a failed mark is not logged here.
                mvpView?.requestMarkReadFail()
            }

            override fun onFinish() {}
        })
    }
}
