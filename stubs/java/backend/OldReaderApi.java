// Stand-in: the older Java reader's back-end (part of the news back-end stand-in): the JSON API at /oldreader/api
// (config=config, detail by newsurl, listNews, comment counts), the site's pages (/genk/), the app menu and update info (/oldreader/menu),
// the top-news services (/newsfeed/BreakingNews.ashx, HotNews.ashx), article images (/oldreader/images/) and the
// GCM app server (/oldreader/gcm/register, unregister) and LinkHay (/linkhay/login, channels, share, links: accounts
// and channels from linkhay.json; linked accounts, tokens and shared links kept in memory) and the Lucky Hero gift codes
// (/gifts/Services/GetCodeQuatang.ashx: one code per Facebook id, kept in memory; gifts.json), answered from stubs/data/oldreader. "{host}" in the data
// stands for the back-end's own address.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class OldReaderApi {
	/** GCM registration ids the app registered. */
	static final Set<String> REGISTERED = Collections.synchronizedSet(new LinkedHashSet<String>());

	/** LinkHay: accounts linked by a password login, access tokens (token to email), shared links. */
	static final Set<String> LINKED = Collections.synchronizedSet(new LinkedHashSet<String>());
	static final Map<String, String> TOKENS = new java.util.concurrent.ConcurrentHashMap<>();
	static final JsonArray SHARES = new JsonArray();
	/** Lucky Hero: the gift code given to each Facebook id. */
	static final Map<String, String> GIFTS = new java.util.concurrent.ConcurrentHashMap<>();

	private OldReaderApi() {
	}

	static void register(Backend b) {
		linkHay(b);
		b.route("/gifts/Services/GetCodeQuatang.ashx", exchange -> {
			Map<String, String> q = Backend.query(exchange);
			JsonObject gift = JsonParser.parseString(data(b, "gifts.json")).getAsJsonObject();
			JsonObject answer = new JsonObject();
			String id = q.get("id");
			if (id == null || id.isEmpty() || q.get("name") == null || q.get("name").isEmpty()) {
				answer.addProperty("status", "0");
				answer.addProperty("message", "Thiếu id hoặc tên");
			} else {
				String code = GIFTS.computeIfAbsent(id, k -> gift.get("prefix").getAsString() + (GIFTS.size() + 1));
				answer.addProperty("status", "1");
				answer.addProperty("message", gift.get("message").getAsString() + ", " + q.get("name"));
				answer.addProperty("code", code);
				answer.addProperty("avatar", gift.get("avatar").getAsString());
				answer.addProperty("url", gift.get("url").getAsString());
			}
			Backend.send(exchange, 200, answer.toString());
		});
		b.route("/oldreader/api", exchange -> {
			Map<String, String> q = Backend.query(exchange);
			String command = q.getOrDefault("config", "");
			switch (command) {
			case "config":
				Backend.send(exchange, 200, data(b, "config.json"));
				break;
			case "listNews": {
				JsonArray urls = new JsonArray();
				for (JsonElement article : articles(b)) {
					if (!article.getAsJsonObject().get("isLiveNews").getAsBoolean()) urls.add(article.getAsJsonObject().get("newsUrl"));
				}
				Backend.send(exchange, 200, urls.toString());
				break;
			}
			case "detail":
			case "comment": {
				JsonObject article = find(b, q.get("newsurl"));
				if (article == null) {
					Backend.send(exchange, 404, "{\"error\":\"no article " + q.get("newsurl") + "\"}");
				} else if (command.equals("detail")) {
					Backend.send(exchange, 200, article.toString());
				} else {
					JsonObject counts = new JsonObject();
					counts.addProperty("link", article.get("newsUrl").getAsString());
					counts.addProperty("likeCount", String.valueOf(article.get("likeCount").getAsInt()));
					counts.addProperty("commentCount", String.valueOf(article.get("commentCount").getAsInt()));
					Backend.send(exchange, 200, counts.toString());
				}
				break;
			}
			default:
				Backend.send(exchange, 400, "{\"error\":\"unknown config " + command + "\"}");
			}
		});
		b.route("/oldreader/menu", exchange -> Backend.send(exchange, 200, data(b, "menu.json")));
		b.route("/newsfeed/BreakingNews.ashx", exchange ->
				Backend.send(exchange, 200, JsonParser.parseString(data(b, "topnews.json")).getAsJsonObject().get("breaking").toString()));
		b.route("/newsfeed/HotNews.ashx", exchange ->
				Backend.send(exchange, 200, JsonParser.parseString(data(b, "topnews.json")).getAsJsonObject().get("hot").toString()));
		b.route("/oldreader/images/", exchange -> {
			String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
			Path file = Paths.get(System.getProperty("backend.data", "stubs/data"), "oldreader", "images", name);
			if (!Files.isRegularFile(file)) {
				Backend.send(exchange, 404, "{\"error\":\"no image " + name + "\"}");
				return;
			}
			byte[] bytes = Files.readAllBytes(file);
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		// the site's pages the reader shows in its WebView: an article's own page, the front page listing
		// every article, a category page (/genk/<category>.chn) listing the articles under /genk/<category>/
		b.route("/genk/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String category = path.endsWith(".chn") && path.indexOf('/', "/genk/".length()) < 0
					? path.substring("/genk/".length(), path.length() - ".chn".length()) : null;
			JsonObject page = find(b, b.url() + path);
			StringBuilder html = new StringBuilder("<html><body>");
			if (page != null) {
				html.append("<h1>").append(page.get("newsTitleFull").getAsString()).append("</h1>").append(page.get("content").getAsString());
			} else {
				html.append("<ul>");
			}
			for (JsonElement element : articles(b)) {
				JsonObject article = element.getAsJsonObject();
				String url = article.get("newsUrl").getAsString();
				if (page == null && (category == null || url.contains("/genk/" + category + "/"))) {
					html.append("<li><a href=\"").append(url).append("\">").append(article.get("newsTitle").getAsString()).append("</a></li>");
				}
			}
			byte[] bytes = html.append(page == null ? "</ul></body></html>" : "</body></html>").toString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		b.route("/oldreader/gcm/", exchange -> {
			String regId = form(exchange).get("regId");
			boolean register = exchange.getRequestURI().getPath().endsWith("/register");
			if (regId == null || regId.isEmpty()) {
				Backend.send(exchange, 400, "{\"error\":\"no regId\"}");
				return;
			}
			if (register) REGISTERED.add(regId);
			else REGISTERED.remove(regId);
			Backend.send(exchange, 200, "{\"registered\":" + REGISTERED.size() + "}");
		});
	}

	private static void linkHay(Backend b) {
		b.route("/linkhay/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			JsonObject data = JsonParser.parseString(data(b, "linkhay.json")).getAsJsonObject();
			if (path.equals("/linkhay/links")) {
				synchronized (SHARES) {
					Backend.send(exchange, 200, SHARES.toString());
				}
				return;
			}
			Map<String, String> f = form(exchange);
			JsonObject answer = new JsonObject();
			String email = f.get("access_token") == null ? null : TOKENS.get(f.get("access_token"));
			if (path.equals("/linkhay/login")) {
				JsonObject account = null;
				for (JsonElement element : data.getAsJsonArray("accounts")) {
					if (element.getAsJsonObject().get("email").getAsString().equals(f.get("email"))) account = element.getAsJsonObject();
				}
				String password = f.get("password");
				boolean ok = account != null && (password != null ? account.get("password").getAsString().equals(password)
						: f.get("sdk_token") != null && !f.get("sdk_token").isEmpty()
								&& (account.get("linked").getAsBoolean() || LINKED.contains(f.get("email"))));
				if (!ok) {
					error(answer, "1", password != null ? "Sai email hoặc mật khẩu" : "Tài khoản chưa liên kết LinkHay");
				} else {
					if (password != null) LINKED.add(f.get("email"));
					String token = java.util.UUID.randomUUID().toString();
					TOKENS.put(token, f.get("email"));
					error(answer, "0", "");
					answer.addProperty("accessToken", token);
				}
			} else if (email == null) {
				error(answer, "2", "Phiên đăng nhập đã hết hạn");
			} else if (path.equals("/linkhay/channels")) {
				error(answer, "0", "");
				answer.add("channels", data.getAsJsonArray("channels"));
			} else if (path.equals("/linkhay/share")) {
				boolean channel = false;
				for (JsonElement element : data.getAsJsonArray("channels")) {
					channel |= element.getAsJsonObject().get("catId").getAsString().equals(f.get("cat_id"));
				}
				if (!channel || f.get("title") == null || f.get("title").isEmpty() || f.get("link") == null || f.get("link").isEmpty()) {
					error(answer, "3", "Thiếu tiêu đề, liên kết hoặc kênh");
				} else {
					JsonObject share = new JsonObject();
					for (Map.Entry<String, String> e : f.entrySet()) {
						if (!e.getKey().equals("access_token")) share.addProperty(e.getKey(), e.getValue());
					}
					share.addProperty("email", email);
					synchronized (SHARES) {
						SHARES.add(share);
						error(answer, "0", "");
						answer.addProperty("linkUrl", b.url() + "/linkhay/links/" + SHARES.size());
					}
				}
			} else {
				Backend.send(exchange, 404, "{\"error\":\"no such call " + path + "\"}");
				return;
			}
			Backend.send(exchange, 200, answer.toString());
		});
	}

	private static void error(JsonObject answer, String errorNo, String error) {
		answer.addProperty("errorNo", errorNo);
		answer.addProperty("error", error);
	}

	private static String data(Backend b, String name) throws IOException {
		return Backend.data("oldreader/" + name).replace("{host}", b.url());
	}

	private static JsonArray articles(Backend b) throws IOException {
		return JsonParser.parseString(data(b, "articles.json")).getAsJsonArray();
	}

	private static JsonObject find(Backend b, String newsUrl) throws IOException {
		for (JsonElement article : articles(b)) {
			if (article.getAsJsonObject().get("newsUrl").getAsString().equals(newsUrl)) return article.getAsJsonObject();
		}
		return null;
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> map = new java.util.LinkedHashMap<>();
		for (String pair : Backend.body(exchange).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}
}
