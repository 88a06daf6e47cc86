// Stand-in: httpclientandroidlib (Apache HttpClient repackaged for Android; no registry serves it), with only the
// members the old reader's NewsCache calls, done over HttpURLConnection.
package ch.boye.httpclientandroidlib;

/**
 * A plain class with no headers, unlike HttpClient's interface.
 */
public class HttpResponse {
	private final StatusLine statusLine;
	private final HttpEntity entity;

	public HttpResponse(StatusLine statusLine, HttpEntity entity) {
		this.statusLine = statusLine;
		this.entity = entity;
	}

	public StatusLine getStatusLine() {
		return statusLine;
	}

	public HttpEntity getEntity() {
		return entity;
	}
}
