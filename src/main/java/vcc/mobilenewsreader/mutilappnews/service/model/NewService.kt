/*
 * Declares Retrofit calls that return Rx Observables. POST calls send a PostEntity body; GET calls
 * pass ids and a count as queries.
 */
package vcc.mobilenewsreader.mutilappnews.service.model

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.car.ListCar
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelation2
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelationData
import vcc.mobilenewsreader.mutilappnews.model.menu.Category
import vcc.mobilenewsreader.mutilappnews.model.notification.BreakingModel
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity

/** The zone screen's calls: the news of a zone (news back-end), the car prices (car back-end), related news (relation back-end); the menu's categories and the breaking news (news back-end), the related news of an article (relation back-end). */
interface NewService {
    @POST("zone")
    fun getZone(@Body postEntity: PostEntity?): Observable<NewRespone>

    /**
     * The answer is a bare JSON array of zones, not an object.
     */
    @POST("categories")
    fun getCategories(@Body postEntity: PostEntity?): Observable<List<Category>>

    @POST("breaking")
    fun getBreakingNews(@Body postEntity: PostEntity?): Observable<BreakingModel>

    /**
     * deviceId may be null and is then left out of the query; number is passed through as given.
     */
    @GET("stream")
    fun getStreamRelationNews(
        @Query("deviceId") deviceId: String?,
        @Query("newsId") newsId: String,
        @Query("number") number: Int
    ): Observable<NewsRelationData>

    @POST("list")
    fun getlistCar(@Body postEntity: PostEntity?): Observable<ListCar>

    /**
     * Unlike getStreamRelationNews, deviceId is required here and the article is named by its url
     * rather than its id.
     */
    @GET("relation")
    fun getDetailRelationItem(
        @Query("deviceId") deviceId: String,
        @Query("url") url: String,
        @Query("number") number: Int
    ): Observable<NewsRelation2>
}
