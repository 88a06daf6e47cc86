// Stand-in: httpclientandroidlib (Apache HttpClient repackaged for Android; no registry serves it), with only the
// members the old reader's NewsCache calls, done over HttpURLConnection.
package ch.boye.httpclientandroidlib.params;

import java.util.HashMap;
import java.util.Map;

/**
 * A map-backed class here, not HttpClient's interface.
 */
public class HttpParams {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public HttpParams setParameter(String name, Object value) {
		values.put(name, value);
		return this;
	}

	public Object getParameter(String name) {
		return values.get(name);
	}
}
