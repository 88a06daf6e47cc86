// Stand-in: httpclientandroidlib (Apache HttpClient repackaged for Android; no registry serves it), with only the
// members the old reader's NewsCache calls, done over HttpURLConnection.
package ch.boye.httpclientandroidlib.params;

public class HttpConnectionParams {
	public static final String SO_TIMEOUT = "http.socket.timeout";
	public static final String CONNECTION_TIMEOUT = "http.connection.timeout";

	public static void setSoTimeout(HttpParams params, int timeout) {
		params.setParameter(SO_TIMEOUT, timeout);
	}

	public static void setConnectionTimeout(HttpParams params, int timeout) {
		params.setParameter(CONNECTION_TIMEOUT, timeout);
	}
}
