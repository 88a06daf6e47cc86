/*
 * Stores and reads the app's settings in one private preference store through a single lazily
 * created instance shared by every caller. savePref picks the typed writer from the runtime type
 * of the value, and getPref picks the typed reader from the runtime type of the default. So a key
 * must be read back with a default of the same type it was written with.
 */
package vcc.mobilenewsreader.mutilappnews.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences: a value is read back with a default of its own type. */
public class PrefsUtil {
    private static final String PREFS_NAME = "mutilappnews_prefs";
    private static PrefsUtil instance;
    private final SharedPreferences preferences;

    private PrefsUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsUtil(context);
        }
        return instance;
    }

    public void savePref(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Anything other than Boolean, Integer, Long or Float is saved as its text, so a Double
        // 1.5 becomes "1.5"; null is saved as a null string.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getPref already sees the new value.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public <T> T getPref(String key, T defValue) {
        if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, (Boolean) defValue));
        } else if (defValue instanceof Integer) {
            return (T) Integer.valueOf(preferences.getInt(key, (Integer) defValue));
        } else if (defValue instanceof Long) {
            return (T) Long.valueOf(preferences.getLong(key, (Long) defValue));
        } else if (defValue instanceof Float) {
            return (T) Float.valueOf(preferences.getFloat(key, (Float) defValue));
        }
        return (T) preferences.getString(key, (String) defValue);
    }

    public boolean checkPrefExits(String key) {
        return preferences.contains(key);
    }
}
