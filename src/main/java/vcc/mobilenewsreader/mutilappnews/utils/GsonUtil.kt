/*
 * Serialises any object to JSON through one shared Gson instance.
 */
package vcc.mobilenewsreader.mutilappnews.utils

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(any: Any): String = gson.toJson(any)
}
