// Stand-in: the current app's article back-end: an article's blocks looked up by its id
// (news back-end, /news/detail) and its related news (relation back-end, /relation/...), answered
// from stubs/data/app/detail/articles.json; and the document viewer that shows PDFs (/gview).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DetailApi {
	private DetailApi() {
	}

	static void register(Backend b) {
		// GET /news/detail?newsId=ID: {"newsId": ID, "data": [the article's blocks]}, 404 when unknown
		b.route("/news/detail", exchange -> {
			JsonObject article = byId(b, Backend.query(exchange).get("newsId"));
			if (article == null) {
				Backend.send(exchange, 404, "{\"error\":\"no such article\"}");
				return;
			}
			JsonObject answer = new JsonObject();
			answer.add("newsId", article.get("newsId"));
			answer.add("data", article.get("blocks"));
			Backend.send(exchange, 200, answer.toString());
		});
		// GET /relation/stream?deviceId=&newsId=ID&number=N: {"recommend": [up to N related articles]}
		b.route("/relation/stream", exchange -> {
			Map<String, String> q = Backend.query(exchange);
			JsonArray recommend = new JsonArray();
			for (JsonObject related : related(b, byId(b, q.get("newsId")), number(q))) {
				JsonObject item = new JsonObject();
				item.add("id", related.get("newsId"));
				item.add("title", related.get("title"));
				item.add("image", related.get("avatar"));
				item.add("url", related.get("url"));
				item.add("categoryName", related.get("zoneName"));
				item.add("publishDate", related.get("publishDate"));
				item.add("type", related.get("type"));
				recommend.add(item);
			}
			JsonObject answer = new JsonObject();
			answer.add("recommend", recommend);
			Backend.send(exchange, 200, answer.toString());
		});
		// GET /relation/relation?deviceId=&url=URL&number=N: {"data": [up to N related news]} of the article at URL
		b.route("/relation/relation", exchange -> {
			Map<String, String> q = Backend.query(exchange);
			JsonObject article = null;
			for (JsonElement e : articles(b)) {
				if (e.getAsJsonObject().get("url").getAsString().equals(q.get("url"))) article = e.getAsJsonObject();
			}
			JsonArray data = new JsonArray();
			for (JsonObject related : related(b, article, number(q))) {
				JsonObject item = new JsonObject();
				item.add("newsId", related.get("newsId"));
				item.add("title", related.get("title"));
				item.add("avatar", related.get("avatar"));
				item.add("url", related.get("url"));
				item.add("zoneName", related.get("zoneName"));
				item.add("distributionDate", related.get("publishDate"));
				item.add("type", related.get("type"));
				data.add(item);
			}
			JsonObject answer = new JsonObject();
			answer.add("data", data);
			Backend.send(exchange, 200, answer.toString());
		});
		// GET /gview?embedded=true&url=URL: the document viewer's page, showing the document at URL
		b.route("/gview", exchange -> {
			// The embedded flag is ignored and the url is only wrapped in an embed tag typed as a
			// PDF, so the page shows the document only if the WebView can display a PDF itself,
			// whereas the public /gview viewer fetches the document and renders it on its own
			// servers, PDFs and other formats alike.
			String url = Backend.query(exchange).getOrDefault("url", "").replace("\"", "%22");
			byte[] page = ("<html><body style=\"margin:0\"><embed src=\"" + url
					+ "\" type=\"application/pdf\" width=\"100%\" height=\"100%\"></body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		});
	}

	private static int number(Map<String, String> q) {
		try {
			return Integer.parseInt(q.getOrDefault("number", "10"));
		} catch (NumberFormatException e) {
			return 10;
		}
	}

	private static JsonArray articles(Backend b) throws IOException {
		return JsonParser.parseString(Backend.data("app/detail/articles.json").replace("{host}", b.url())).getAsJsonArray();
	}

	private static JsonObject byId(Backend b, String newsId) throws IOException {
		for (JsonElement e : articles(b)) {
			if (e.getAsJsonObject().get("newsId").getAsString().equals(newsId)) return e.getAsJsonObject();
		}
		return null;
	}

	/** The articles the article names as related, in its order, at most number of them. */
	private static List<JsonObject> related(Backend b, JsonObject article, int number) throws IOException {
		List<JsonObject> list = new ArrayList<>();
		if (article == null) return list;
		for (JsonElement id : article.getAsJsonArray("related")) {
			JsonObject related = byId(b, id.getAsString());
			if (related != null && list.size() < number) list.add(related);
		}
		return list;
	}
}
