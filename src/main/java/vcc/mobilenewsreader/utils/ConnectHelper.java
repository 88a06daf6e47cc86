/*
 * Fetches a URL's body over HttpURLConnection and turns it into a String. Every failure is mapped
 * to Constant.TIME_OUT_STR, so callers compare against that value instead of catching exceptions.
 */
package vcc.mobilenewsreader.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL as text. It never returns null: a failure or timeout gives Constant.TIME_OUT_STR.
 */
public class ConnectHelper {

	public static String readUrlNew(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Both limits are Constant.TIME_OUT, 10000 ms, so a dead host takes up to 10 s to
			// connect and up to another 10 s on a stalled read.
			connection.setConnectTimeout(Constant.TIME_OUT);
			connection.setReadTimeout(Constant.TIME_OUT);
			// Only 200 is accepted. Any other code, such as 204 or 404, returns the same sentinel
			// as a timeout, and the code is kept only in the log.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				L.e("ConnectHelper: " + connection.getResponseCode() + " " + url);
				return Constant.TIME_OUT_STR;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The body is read in 8192-byte chunks until read returns -1, then decoded as UTF-8 in
			// one step. This way a multi-byte character split across chunks is still decoded
			// correctly.
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			// MalformedURLException and timeouts are both IOExceptions, so they end up here as
			// well.
			L.e("ConnectHelper: " + e + " " + url);
			return Constant.TIME_OUT_STR;
		} finally {
			// Runs on every path, including the early returns.
			if (connection != null) connection.disconnect();
		}
	}
}
