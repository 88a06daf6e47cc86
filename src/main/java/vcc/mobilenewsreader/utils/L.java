/*
 * Sends debug, error and info messages to Android's Log, always under the single tag in TAG, so
 * one logcat filter shows all of them.
 */
package vcc.mobilenewsreader.utils;

import android.util.Log;

/**
 * Log helper: every message under one tag.
 */
public class L {
	private static final String TAG = "MobileNewsReader";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
