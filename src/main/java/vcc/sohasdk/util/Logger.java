/*
 * Forwards a tag and message to the matching android.util.Log level, but only while isDebug is
 * true.
 */
package vcc.sohasdk.util;

import android.util.Log;

public class Logger {

	/**
	 * Shared by all five methods and starts false, so output stays off unless it is changed.
	 */
	private static boolean isDebug = false;

	public static void i(String className, String info) {
		if (isDebug) {
			Log.i(className, info);
		}
	}

	public static void d(String className, String info) {
		if (isDebug) {
			Log.d(className, info);
		}
	}

	public static void v(String className, String info) {
		if (isDebug) {
			Log.v(className, info);
		}
	}

	public static void w(String className, String info) {
		if (isDebug) {
			Log.w(className, info);
		}
	}

	public static void e(String className, String info) {
		if (isDebug) {
			Log.e(className, info);
		}
	}
}
