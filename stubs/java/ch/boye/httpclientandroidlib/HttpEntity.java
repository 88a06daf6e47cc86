// Stand-in: httpclientandroidlib (Apache HttpClient repackaged for Android; no registry serves it), with only the
// members the old reader's NewsCache calls, done over HttpURLConnection.
package ch.boye.httpclientandroidlib;

/**
 * A class holding a byte array here, where HttpClient's HttpEntity is a streaming interface.
 */
public class HttpEntity {
	public final byte[] content;

	public HttpEntity(byte[] content) {
		this.content = content;
	}
}
