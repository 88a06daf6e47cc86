/*
 * Declares the Retrofit call for one article, returned as an Rx Observable that sends the request
 * when subscribed.
 */
package vcc.mobilenewsreader.mutilappnews.service.model

import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable
import vcc.mobilenewsreader.mutilappnews.model.detailnews.DetailNewsResponse

/** The article screen's call: an article's blocks (news back-end); its related news come through NewService. */
interface DetailService {
    @GET("detail")
    fun getDetailNews(@Query("newsId") newsId: String): Observable<DetailNewsResponse>
}
