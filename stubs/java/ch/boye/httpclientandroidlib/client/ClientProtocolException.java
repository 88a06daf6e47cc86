// Stand-in: httpclientandroidlib (Apache HttpClient repackaged for Android; no registry serves it), with only the
// members the old reader's NewsCache calls, done over HttpURLConnection.
package ch.boye.httpclientandroidlib.client;

import java.io.IOException;

public class ClientProtocolException extends IOException {
	public ClientProtocolException(String message) {
		super(message);
	}
}
