/*
 * Declares Retrofit calls that return Rx Observables. Paged lists take a page query, and the POST
 * calls take a PostEntity body.
 */
package vcc.mobilenewsreader.mutilappnews.service.model

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.Observable
import vcc.mobilenewsreader.mutilappnews.model.ConfigNewsResponse
import vcc.mobilenewsreader.mutilappnews.model.ConfigResponse
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.ads.video.ResponseVideoAds
import vcc.mobilenewsreader.mutilappnews.model.home.HomeItem
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity

/** The calls of the splash, main, home, latest, search and video screens (config, news and ads back-ends; related news through NewService). */
interface HomeService {
    @GET("config")
    fun getConfig(): Observable<ConfigResponse>

    /**
     * Uses the same path as getConfig, but as a POST with a body and with a different answer
     * model.
     */
    @POST("config")
    fun getConfigNews(@Body postEntity: PostEntity?): Observable<ConfigNewsResponse>

    @POST("home")
    fun getListHome(@Body postEntity: PostEntity?): Observable<HomeItem>

    @GET("lastest")
    fun getListLastest(@Query("page") page: Int): Observable<NewRespone>

    @GET("search")
    fun search(@Query("keyword") keyword: String, @Query("page") page: Int): Observable<NewRespone>

    /**
     * Retrofit leaves a null zoneId out of the query string.
     */
    @GET("video")
    fun getListVideo(@Query("zoneId") zoneId: String?, @Query("page") page: Int): Observable<NewRespone>

    /**
     * Shares its path with getListVideo. The map's entries become the query, and the answer is
     * parsed as ad data.
     */
    @GET("video")
    fun getAdsVideo(@QueryMap map: Map<String, String>): Observable<ResponseVideoAds>
}
