/*
 * Writes a debug-level message to the Android log under the given tag.
 */
package kks.lib.helper;

import android.util.Log;

/** Debug log of the kks library. */
public class Logger {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
