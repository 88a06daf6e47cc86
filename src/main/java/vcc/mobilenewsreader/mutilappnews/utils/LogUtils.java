/*
 * Writes debug and error messages to Logcat under one fixed tag.
 */
package vcc.mobilenewsreader.mutilappnews.utils;

import android.util.Log;

/** The app's log, under one tag. */
public class LogUtils {
    private static final String TAG = "mutilappnews";

    public static void d(String message) {
        // String.valueOf turns a null message into "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
