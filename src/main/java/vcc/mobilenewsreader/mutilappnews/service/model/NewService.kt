package vcc.mobilenewsreader.mutilappnews.service.model

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.car.ListCar
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelation2
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity

/** The zone screen's calls: the news of a zone (news back-end), the car prices (car back-end), related news (relation back-end). */
interface NewService {
    @POST("zone")
    fun getZone(@Body postEntity: PostEntity?): Observable<NewRespone>

    @POST("list")
    fun getlistCar(@Body postEntity: PostEntity?): Observable<ListCar>

    @GET("relation")
    fun getDetailRelationItem(
        @Query("deviceId") deviceId: String,
        @Query("url") url: String,
        @Query("number") number: Int
    ): Observable<NewsRelation2>
}
