// Stand-in: the native library LibHttp behind vn.solvevia.libcurl.LibApiMain (a libcurl wrapper
// that no registry serves), as a Robolectric shadow named in src/test/resources/robolectric.properties.
// It does the HTTP calls for real with HttpURLConnection and, like the C library, answers null when
// a call fails (a bad address, no connection).
package natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import vn.solvevia.libcurl.LibApiMain;

@Implements(LibApiMain.class)
public class ShadowLibApiMain {

	/** Replaces System.loadLibrary("LibHttp"). */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	public static String HttpGet(String url) {
		return text(request(url, null, null, null));
	}

	@Implementation
	public static String HttpPost(String url, String postparam) {
		return text(request(url, null, "application/x-www-form-urlencoded", postparam));
	}

	@Implementation
	public static String HttpPostJson(String url, String jsonobjectstr) {
		return text(request(url, null, "application/json", jsonobjectstr));
	}

	@Implementation
	public static String HttpGetCookie(String url, String cookie) {
		return text(request(url, cookie, null, null));
	}

	private static String text(byte[] body) {
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	/** GET, or POST when a body is given; the reply body, whatever the status, or null on failure. */
	private static byte[] request(String url, String cookie, String contentType, String body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (cookie != null)
				connection.setRequestProperty("Cookie", cookie);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				try (InputStream stream = in) {
					stream.transferTo(bytes);
				}
			}
			return bytes.toByteArray();
		} catch (Exception ex) {
			return null;
		}
	}
}
