// Stand-in: httpclientandroidlib (Apache HttpClient repackaged for Android; no registry serves it), with only the
// members the old reader's NewsCache calls, done over HttpURLConnection.
package ch.boye.httpclientandroidlib.conn;

import java.io.InterruptedIOException;

public class ConnectTimeoutException extends InterruptedIOException {
	public ConnectTimeoutException(String message) {
		super(message);
	}
}
