// Stand-in: httpclientandroidlib (Apache HttpClient repackaged for Android; no registry serves it), with only the
// members the old reader's NewsCache calls, done over HttpURLConnection.
package ch.boye.httpclientandroidlib.util;

import ch.boye.httpclientandroidlib.HttpEntity;

public class EntityUtils {
	public static byte[] toByteArray(HttpEntity entity) {
		// Hands back the entity's own array, not a new one.
		return entity.content;
	}
}
