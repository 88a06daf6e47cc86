/*
 * Turns usage events into JSON and posts them one at a time. Named methods assemble their fields
 * through json(), while track() serializes any event object whole. send() wraps each payload with
 * its name and the device id and queues the call on a single thread, so events leave in the order
 * they were tracked.
 */
package vcc.mobilenewsreader.mutilappnews.tracking

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import vcc.mobilenewsreader.mutilappnews.model.Event
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils

/**
 * The usage log: each event goes, as JSON {"event": name, "device": android id, "data": {...}},
 * to the tracking server, one after the other on a background thread.
 */
class Module private constructor(context: Context) {
    private val appContext: Context = context.applicationContext
    private val gson = Gson()
    /**
     * build sets client and executor together; send checks only client.
     */
    private var client: OkHttpClient? = null
    private var executor: ExecutorService? = null

    /** Starts the sender; events tracked before are dropped. */
    fun build(): Module {
        // A second call to build keeps the existing client and thread.
        if (client == null) {
            client = OkHttpClient()
            executor = Executors.newSingleThreadExecutor()
        }
        return this
    }

    fun track(event: Any) {
        // The event's class name becomes the event name, for example OpenPage. Gson's defaults
        // drop null fields. The event must serialize to a JSON object, or asJsonObject throws.
        send(event.javaClass.simpleName, gson.toJsonTree(event).asJsonObject)
    }

    fun trackOpenApp(enables: String, userId: String, screenId: String) {
        send("OpenApp", json("enables" to enables, "userId" to userId, "screenId" to screenId))
    }

    fun logItemTag(eventId: Int, source: Int, id: String?, pageId: String) {
        send("ItemTag", json("eventId" to eventId, "source" to source, "id" to id, "pageId" to pageId))
    }

    fun trackingClickNotify(
        eventId: Int, newsId: String?, community: Boolean, notificationId: String?, typeNotify: String,
        position: String, screenId: String, orderId: Long, ifa: String, userId: String, extra: String
    ) {
        send(
            "ClickNotify", json(
                "eventId" to eventId, "newsId" to newsId, "community" to community,
                "notificationId" to notificationId, "typeNotify" to typeNotify, "position" to position,
                "screenId" to screenId, "orderId" to orderId, "ifa" to ifa, "userId" to userId, "extra" to extra
            )
        )
    }

    fun closeDetail(newsId: String?, seconds: String, ifa: String, userId: String, pageId: String) {
        send("CloseDetail", json("newsId" to newsId, "seconds" to seconds, "ifa" to ifa, "userId" to userId, "pageId" to pageId))
    }

    fun scrollRelation(
        newsId: String?, zoneId: String, position: Int, ifa: String?, eventType: Int, algid: String?,
        userId: String, pageId: String, box: String?
    ) {
        send(
            "ScrollRelation", json(
                "newsId" to newsId, "zoneId" to zoneId, "position" to position, "ifa" to ifa,
                "eventType" to eventType, "algid" to algid, "userId" to userId, "pageId" to pageId, "box" to box
            )
        )
    }

    fun checkLogVideoAudio(event: Event, url: String?, link: String?, position: String) {
        // Only event.event goes into action; nothing else from event is sent.
        send("VideoAudio", json("action" to event.event, "url" to url, "link" to link, "position" to position))
    }

    fun rePlayVideo(
        url: String?, pageId: String, link: String?, playId: String, mediaType: Int, action: Int, volume: Int,
        duration: Long, userId: String, appVersion: String, tone: Int, extra: String
    ) {
        send(
            "RePlayVideo", json(
                "url" to url, "pageId" to pageId, "link" to link, "playId" to playId, "mediaType" to mediaType,
                "action" to action, "volume" to volume, "duration" to duration, "userId" to userId,
                "appVersion" to appVersion, "tone" to tone, "extra" to extra
            )
        )
    }

    /**
     * Numbers and booleans keep their JSON type, null becomes JSON null, and anything else becomes
     * its toString. For example, ("eventId" to 3, "id" to null, "seconds" to "12") gives
     * {"eventId":3,"id":null,"seconds":"12"}.
     */
    private fun json(vararg pairs: Pair<String, Any?>): JsonObject {
        val obj = JsonObject()
        for ((key, value) in pairs) {
            when (value) {
                null -> obj.add(key, null)
                is Number -> obj.addProperty(key, value)
                is Boolean -> obj.addProperty(key, value)
                else -> obj.addProperty(key, value.toString())
            }
        }
        return obj
    }

    private fun send(name: String, data: JsonObject) {
        val http = client ?: return
        val body = JsonObject()
        body.addProperty("event", name)
        // The device id and the request are built on the caller's thread; only the network call
        // runs on the executor.
        body.addProperty("device", CommonUtils.getDeviceId(appContext))
        body.add("data", data)
        // The endpoint base comes from the backend.url system property, with a local default.
        val request = Request.Builder()
            .url(System.getProperty("backend.url", "http://127.0.0.1:8080") + "/tracking/event")
            .post(RequestBody.create(JSON, body.toString()))
            .build()
        executor?.execute {
            try {
                // Only thrown exceptions are logged. The response is closed without its status
                // being read, and a failed event is not sent again.
                http.newCall(request).execute().close()
            } catch (e: Exception) {
                LogUtils.e("tracking $name: $e")
            }
        }
    }

    companion object {
        private val JSON = MediaType.get("application/json; charset=utf-8")
        private var instance: Module? = null

        /**
         * Synchronized so that two first calls cannot create two instances. The first call needs a
         * non-null context, and later calls ignore theirs. Only the application context is kept.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): Module {
            if (instance == null) {
                instance = Module(context!!)
            }
            return instance!!
        }
    }
}
