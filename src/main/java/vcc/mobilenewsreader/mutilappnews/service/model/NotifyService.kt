/*
 * Declares Retrofit calls that return Rx Observables. Most answers come wrapped in BaseResult; the
 * user call returns the SDK's own model.
 */
package vcc.mobilenewsreader.mutilappnews.service.model

import com.solvevia.vietidsdk.entities.ResponseUserInfo
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import rx.Observable
import vcc.mobilenewsreader.mutilappnews.model.notification.BaseResult
import vcc.mobilenewsreader.mutilappnews.model.notification.DataObject
import vcc.mobilenewsreader.mutilappnews.model.notification.RegisterNotify
import vcc.mobilenewsreader.mutilappnews.model.notification.RequestClearNotifi
import vcc.mobilenewsreader.mutilappnews.model.notification.ResponseRegister
import vcc.mobilenewsreader.mutilappnews.model.notification.ResultNotification

/** The notify back-end: the inbox, read marks, push registration and sign-out, the signed-in user. */
interface NotifyService {
    /**
     * Takes a prebuilt RequestBody, so the caller chooses both the content type and the JSON.
     */
    @POST("list")
    fun getListNotification(@Body body: RequestBody): Observable<BaseResult<ResultNotification>>

    /**
     * Because the result is wrapped in Response, an HTTP error status arrives as a normal item
     * that the caller must check. Only network failures reach onError.
     */
    @POST("read")
    fun requestMarkRead(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<Response<BaseResult<DataObject>>>

    @POST("register")
    fun registerNotify(@Body registerNotify: RegisterNotify): Observable<BaseResult<ResponseRegister>>

    @POST("logout")
    fun requestNotiLogOut(@Body requestClearNotifi: RequestClearNotifi): Observable<BaseResult<DataObject>>

    /**
     * A null token leaves the Authorization header out.
     */
    @GET("user")
    fun getInforUser(@Header("Authorization") accessToken: String?): Observable<ResponseUserInfo>
}
