// Stand-in: the news back-end that both apps call (the old reader's API and the current app's
// Retrofit services), served on this machine from the data files in stubs/data. The apps reach it
// through one setting, the system property backend.url, which start() points here.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Backend {
	/** The one setting every server address of the apps is read through. */
	public static final String SETTING = "backend.url";

	private final HttpServer server;
	/** The front on the setting's port: the socket.io server, handing every other request to server. */
	private final SocketApi socket;

	private Backend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		socket = new SocketApi(this, port);
	}

	/** Starts on the port (0: a free one) and points the setting at it. */
	public static Backend start(int port) throws IOException {
		Backend backend = new Backend(port);
		// each API family registers its routes here: XxxApi.register(backend);
		TrackingApi.register(backend);
		OldReaderApi.register(backend);
		NewsApi.register(backend);
		SocketApi.register(backend);
		NotifyApi.register(backend);
		DetailApi.register(backend);
		backend.server.start();
		backend.socket.start();
		System.setProperty(SETTING, backend.url());
		return backend;
	}

	public String url() {
		return "http://127.0.0.1:" + socket.port();
	}

	/** The HTTP server behind the front. */
	int innerPort() {
		return server.getAddress().getPort();
	}

	public SocketApi socket() {
		return socket;
	}

	public void stop() {
		socket.stop();
		server.stop(0);
	}

	/** Serves a path prefix. */
	public void route(String path, HttpHandler handler) {
		server.createContext(path, exchange -> {
			try {
				handler.handle(exchange);
			} catch (RuntimeException e) {
				send(exchange, 500, "{\"error\":\"" + e + "\"}");
			}
		});
	}

	/** A data file of stubs/data as text. */
	public static String data(String name) throws IOException {
		String dir = System.getProperty("backend.data", "stubs/data");
		return new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8);
	}

	public static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> map = new LinkedHashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	public static String body(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}

	public static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The README's start command runs this: the back-end alone, on port 8080 or the one given. */
	public static void main(String[] args) throws IOException {
		Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend: " + backend.url());
	}
}
