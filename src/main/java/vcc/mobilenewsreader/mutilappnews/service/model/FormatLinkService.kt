/*
 * Declares one Retrofit POST that takes and returns raw Gson JsonObjects, leaving the field names
 * to the caller.
 */
package vcc.mobilenewsreader.mutilappnews.service.model

import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

/** The link-format back-end: the tracking value (pgclid) of a shared link. */
interface FormatLinkService {
    @POST("format")
    fun getLinkFormat(@Body body: JsonObject): Observable<JsonObject>
}
