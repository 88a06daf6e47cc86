// Stand-in: httpclientandroidlib (Apache HttpClient repackaged for Android; no registry serves it), with only the
// members the old reader's NewsCache calls, done over HttpURLConnection.
package ch.boye.httpclientandroidlib.client;

import java.io.IOException;

import ch.boye.httpclientandroidlib.HttpResponse;

public interface ResponseHandler<T> {
	T handleResponse(HttpResponse response) throws ClientProtocolException, IOException;
}
