// Stand-in: the Solvevia player SDK's extensions (com.solvevia.playerexts), which no registry serves:
// the synchronous HTTP call the player makes for its live viewer count.
package com.solvevia.playerexts;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PlayerExtension {
	/** The reply body, or "" when the call fails. */
	public static String requestAPI(String method, String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
				return out.toString(StandardCharsets.UTF_8.name());
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return "";
		}
	}
}
