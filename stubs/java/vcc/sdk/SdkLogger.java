// Stand-in: the VCC SDKs' logger (vcc.sdk), which no registry serves; it writes to the Android log.
package vcc.sdk;

import android.util.Log;

public class SdkLogger {
	private static final String TAG = "SdkLogger";

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
