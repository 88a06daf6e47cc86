// Stand-in: httpclientandroidlib (Apache HttpClient repackaged for Android; no registry serves it), with only the
// members the old reader's NewsCache calls, done over HttpURLConnection.
package ch.boye.httpclientandroidlib.conn;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ClientConnectionManager {
	private final List<HttpURLConnection> connections = new ArrayList<HttpURLConnection>();

	/**
	 * Not in HttpClient's interface; every connection ever opened stays listed until shutdown.
	 */
	public synchronized void add(HttpURLConnection connection) {
		connections.add(connection);
	}

	public synchronized void shutdown() {
		for (HttpURLConnection connection : connections) connection.disconnect();
		connections.clear();
	}
}
