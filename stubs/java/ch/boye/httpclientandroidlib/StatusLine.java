// Stand-in: httpclientandroidlib (Apache HttpClient repackaged for Android; no registry serves it), with only the
// members the old reader's NewsCache calls, done over HttpURLConnection.
package ch.boye.httpclientandroidlib;

/**
 * Holds only the code; HttpClient's StatusLine also gives protocol and reason.
 */
public class StatusLine {
	private final int statusCode;

	public StatusLine(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
