package vcc.mobilenewsreader.mutilappnews.service.model

import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable
import vcc.mobilenewsreader.mutilappnews.model.detailnews.DetailNewsResponse
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelationData

/** The article screen's calls: an article's blocks (news back-end), its related news (relation back-end). */
interface DetailService {
    @GET("detail")
    fun getDetailNews(@Query("newsId") newsId: String): Observable<DetailNewsResponse>

    @GET("stream")
    fun getStreamRelationNews(
        @Query("deviceId") deviceId: String,
        @Query("newsId") newsId: String,
        @Query("number") number: Int
    ): Observable<NewsRelationData>
}
