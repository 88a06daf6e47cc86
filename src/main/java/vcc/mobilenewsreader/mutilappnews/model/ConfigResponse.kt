/*
 * getResponseFromJson rereads the prefs and parses with a new Gson on every call, so each call
 * returns a fresh object. Changes made to that object are never written back.
 */
package vcc.mobilenewsreader.mutilappnews.model

import android.content.Context
import com.google.gson.Gson
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil

/** The remote config (update gate, reload time, app settings); kept as JSON in the prefs. */
class ConfigResponse {
    var update: Update? = null
    var timeThumnail: String? = null
    var mObjectAds: ObjectAds? = null

    /**
     * Version and forced-update flag are kept as the strings sent, with no parsing here.
     */
    class Update {
        var version: String? = null
        var is_forced_update: String? = null
        var titleUpdate: String? = null
        var contentUpdate: String? = null
        var update_url: String? = null
    }

    companion object {
        /** The config saved by the splash screen, or null before the first one arrived. */
        @JvmStatic
        fun getResponseFromJson(context: Context?): ConfigResponse? {
            // A missing key yields the default, which the next line turns into null instead of
            // passing it to Gson.
            val json: String = PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.CONFIG_RESPONSE, "")
            if (json.isEmpty()) return null
            return Gson().fromJson(json, ConfigResponse::class.java)
        }
    }
}
