// Stand-in: httpclientandroidlib (Apache HttpClient repackaged for Android; no registry serves it), with only the
// members the old reader's NewsCache calls, done over HttpURLConnection.
package ch.boye.httpclientandroidlib.impl.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.StatusLine;
import ch.boye.httpclientandroidlib.client.ResponseHandler;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.conn.ClientConnectionManager;
import ch.boye.httpclientandroidlib.conn.ConnectTimeoutException;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;
import ch.boye.httpclientandroidlib.params.HttpParams;

public class DefaultHttpClient {
	private final HttpParams params = new HttpParams();
	private final ClientConnectionManager connectionManager = new ClientConnectionManager();

	public HttpParams getParams() {
		return params;
	}

	public ClientConnectionManager getConnectionManager() {
		return connectionManager;
	}

	public <T> T execute(HttpGet request, ResponseHandler<? extends T> handler) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.uri).openConnection();
		connectionManager.add(connection);
		Object connectTimeout = params.getParameter(HttpConnectionParams.CONNECTION_TIMEOUT);
		Object soTimeout = params.getParameter(HttpConnectionParams.SO_TIMEOUT);
		Object userAgent = params.getParameter("http.useragent");
		if (connectTimeout != null) connection.setConnectTimeout((Integer) connectTimeout);
		if (soTimeout != null) connection.setReadTimeout((Integer) soTimeout);
		if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent.toString());
		int status;
		try {
			// Any timeout here, connecting or reading, becomes ConnectTimeoutException, while
			// HttpClient throws that only when connecting and gives SocketTimeoutException for
			// reads.
			status = connection.getResponseCode();
		} catch (SocketTimeoutException e) {
			throw new ConnectTimeoutException(e.getMessage());
		}
		// The whole body is read into memory before the handler runs, where HttpClient hands it a
		// stream.
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
			in.close();
		}
		return handler.handleResponse(new HttpResponse(new StatusLine(status), new HttpEntity(out.toByteArray())));
	}
}
