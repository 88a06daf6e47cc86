/*
 * Posts the registration id to the server's register or unregister endpoint. GCMRegistrar's
 * registered-on-server flag is updated only when the server answers 200.
 */
package vcc.mobilenewsreader.gcm;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import vcc.mobilenewsreader.utils.L;

/**
 * Registers and unregisters the device's GCM id with the app server (blocking: call off the UI
 * thread).
 */
public final class ServerUtilities {

	public static void register(Context context, String regId) {
		// On failure the flag is left as it was, so a later attempt can retry.
		if (post(CommonUtilities.SERVER_URL + "/register", regId)) {
			GCMRegistrar.setRegisteredOnServer(context, true);
		}
	}

	public static void unregister(Context context, String regId) {
		if (post(CommonUtilities.SERVER_URL + "/unregister", regId)) {
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	private static boolean post(String endpoint, String regId) {
		HttpURLConnection conn = null;
		try {
			// The body is form-encoded; for example, the id "a b" becomes "regId=a+b".
			byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(endpoint).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Only HTTP 200 counts as success, and the response body is never read.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			L.e("ServerUtilities: " + e);
			return false;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
