/*
 * Reads boolean values from a second preference store, kept under its own fixed name, through one
 * process-wide instance. The first getInstance call opens the store from the application context,
 * and every later call reuses that instance whatever context it is given.
 */
package vcc.mobilenewsreader.mutilappnews.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads the preference store of the old reader (vcc.mobilenewsreader.utils.Preference), which this app replaces. */
public class PrefsOldAppUtil {
    private static final String OLD_PREFERENCE_NAME = "vcc.tmdt.mobilenewreader";
    private static PrefsOldAppUtil instance;
    private final SharedPreferences preferences;

    private PrefsOldAppUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(OLD_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsOldAppUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsOldAppUtil(context);
        }
        return instance;
    }

    public boolean getPref(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
