// Stand-in: the current app's news back-end (the config, the home feed, zones with paging, search,
// latest news, videos and the car prices), answering from stubs/data/app: news.json (the
// articles, newest first; the first are those of detail/articles.json, whose blocks DetailApi serves), zones.json, videos.json, config.json, confignews.json, cars.json,
// ads.json (the ads server has no ad to serve).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public final class NewsApi {
	/** The app asks for no page size: a page fills a phone's list (360x640 dp), so it can scroll to the next. */
	static final int PAGE_SIZE = 10;
	static final int HOME_SIZE = 10;

	private NewsApi() {
	}

	static void register(Backend backend) throws IOException {
		JsonArray news = JsonParser.parseString(Backend.data("app/news.json")).getAsJsonArray();
		JsonArray videos = JsonParser.parseString(Backend.data("app/videos.json")).getAsJsonArray();
		JsonArray zones = JsonParser.parseString(Backend.data("app/zones.json")).getAsJsonObject().getAsJsonArray("zones");
		JsonArray ads = JsonParser.parseString(Backend.data("app/ads.json")).getAsJsonObject().getAsJsonArray("ads");
		// the config is kept in memory: GET reads it, PUT replaces it (the server's admin side)
		String[] config = {Backend.data("app/config.json")};
		backend.route("/config/config", exchange -> {
			if ("PUT".equals(exchange.getRequestMethod())) {
				config[0] = Backend.body(exchange);
			}
			send(backend, exchange, config[0]);
		});
		String configNews = Backend.data("app/confignews.json");
		backend.route("/news/config", exchange -> send(backend, exchange, configNews));
		// the home feed: the first page of news with the latest-news box after the 3rd row, the zones box
		backend.route("/news/home", exchange -> {
			JsonArray rows = new JsonArray();
			for (int i = 0; i < Math.min(HOME_SIZE, news.size()); i++) {
				if (i == 3) {
					JsonObject box = new JsonObject();
					box.addProperty("boxID", 1);
					box.addProperty("title", "Tin mới nhất");
					rows.add(box);
				}
				rows.add(news.get(i));
			}
			if (videos.size() > 0) {
				JsonObject video = videos.get(0).getAsJsonObject().deepCopy();
				video.addProperty("boxID", 3);
				video.addProperty("newsId", video.get("id").getAsString());
				rows.add(video);
			}
			JsonObject home = new JsonObject();
			home.add("data", rows);
			home.add("lastest", page(news, HOME_SIZE, 1));
			JsonObject box = new JsonObject();
			box.add("data", zones);
			home.add("categoriesBox", box);
			home.add("trend", new JsonArray());
			send(backend, exchange, home.toString());
		});
		// the news of a zone, a page at a time: body {"zoneId": "1", "page": 1}
		backend.route("/news/zone", exchange -> {
			JsonObject body = JsonParser.parseString(Backend.body(exchange)).getAsJsonObject();
			String zoneId = body.has("zoneId") ? body.get("zoneId").getAsString() : "";
			int page = body.has("page") ? body.get("page").getAsInt() : 1;
			JsonArray inZone = new JsonArray();
			for (JsonElement item : news) {
				if (zoneId.equals(item.getAsJsonObject().get("zoneId").getAsString())) inZone.add(item);
			}
			send(backend, exchange, data(page(inZone, PAGE_SIZE, page)));
		});
		// the newest news, a page at a time: ?page=
		backend.route("/news/lastest", exchange -> {
			send(backend, exchange, data(page(news, PAGE_SIZE, pageOf(Backend.query(exchange)))));
		});
		// news whose title or sapo holds every word of ?keyword=, a page at a time
		backend.route("/news/search", exchange -> {
			Map<String, String> query = Backend.query(exchange);
			String[] words = query.getOrDefault("keyword", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
			JsonArray found = new JsonArray();
			for (JsonElement item : news) {
				JsonObject o = item.getAsJsonObject();
				String text = (o.get("title").getAsString() + " " + o.get("sapo").getAsString()).toLowerCase(Locale.ROOT);
				boolean all = words.length > 0 && !words[0].isEmpty();
				for (String word : words) all &= text.contains(word);
				if (all) found.add(item);
			}
			send(backend, exchange, data(page(found, PAGE_SIZE, pageOf(query))));
		});
		// the videos, a page at a time, of one zone with ?zoneId=
		backend.route("/news/video", exchange -> {
			Map<String, String> query = Backend.query(exchange);
			String zoneId = query.get("zoneId");
			JsonArray list = new JsonArray();
			for (JsonElement item : videos) {
				if (zoneId == null || zoneId.equals(item.getAsJsonObject().get("zoneId").getAsString())) list.add(item);
			}
			send(backend, exchange, data(page(list, PAGE_SIZE, pageOf(query))));
		});
		// the video ads of the asked zone: none is served
		backend.route("/ads/video", exchange -> {
			String zone = Backend.query(exchange).get("zoneId");
			JsonArray found = new JsonArray();
			for (JsonElement ad : ads) {
				if (ad.getAsJsonObject().get("zone_id").getAsString().equals(zone)) found.add(ad);
			}
			send(backend, exchange, data(found));
		});
		String cars = Backend.data("app/cars.json");
		backend.route("/car/list", exchange -> send(backend, exchange, "{\"success\":true,\"data\":" + cars + "}"));
	}

	/** The articles' images are served by the back-end itself: {host} is its address. */
	private static void send(Backend backend, HttpExchange exchange, String json) throws IOException {
		Backend.send(exchange, 200, json.replace("{host}", backend.url()));
	}

	private static int pageOf(Map<String, String> query) {
		return Integer.parseInt(query.getOrDefault("page", "1"));
	}

	private static JsonArray page(JsonArray all, int size, int page) {
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
		return out;
	}

	private static String data(JsonArray list) {
		JsonObject o = new JsonObject();
		o.add("data", list);
		return new Gson().toJson(o);
	}
}
