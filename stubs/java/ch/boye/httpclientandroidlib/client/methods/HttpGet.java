// Stand-in: httpclientandroidlib (Apache HttpClient repackaged for Android; no registry serves it), with only the
// members the old reader's NewsCache calls, done over HttpURLConnection.
package ch.boye.httpclientandroidlib.client.methods;

public class HttpGet {
	public final String uri;

	/**
	 * No check here; HttpClient's constructor throws IllegalArgumentException on a malformed URI.
	 */
	public HttpGet(String uri) {
		this.uri = uri;
	}
}
