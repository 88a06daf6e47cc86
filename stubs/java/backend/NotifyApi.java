// Stand-in: the current app's notify back-end (/notify/: the inbox with cursor paging, read marks,
// the badge, registered push tokens, the signed-in user), the VietID sign-in it trusts (/vietid/),
// the menu's categories and the breaking news (/news/categories, /news/breaking) and the link-format
// service (/formatlink/), from stubs/data/app. State is kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class NotifyApi {
	private final List<JsonObject> inbox = new ArrayList<>();
	/** Registrations by device id: {cCookie, deviceID, tokenNotify, settingNotificationType, appVersion}. */
	private final Map<String, JsonObject> devices = new LinkedHashMap<>();
	/** Signed-in users by access token. */
	private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
	private final JsonArray users;

	private NotifyApi() throws java.io.IOException {
		for (JsonElement item : JsonParser.parseString(Backend.data("app/notify/notifications.json")).getAsJsonArray()) {
			inbox.add(item.getAsJsonObject());
		}
		users = JsonParser.parseString(Backend.data("app/notify/users.json")).getAsJsonArray();
	}

	static void register(Backend backend) throws java.io.IOException {
		NotifyApi api = new NotifyApi();
		// POST {"afterCursor": id, "limit": n}: the notifications after the one with that id ("": from the newest)
		backend.route("/notify/list", exchange -> {
			JsonObject query = JsonParser.parseString(Backend.body(exchange)).getAsJsonObject();
			String cursor = query.has("afterCursor") ? query.get("afterCursor").getAsString() : "";
			int limit = query.has("limit") ? query.get("limit").getAsInt() : 10;
			JsonObject page = new JsonObject();
			JsonArray data = new JsonArray();
			synchronized (api) {
				int from = 0;
				if (!cursor.isEmpty()) {
					from = api.inbox.size();
					for (int i = 0; i < api.inbox.size(); i++) {
						if (cursor.equals(api.inbox.get(i).get("notificationID").getAsString())) {
							from = i + 1;
						}
					}
				}
				for (int i = from; i < Math.min(from + limit, api.inbox.size()); i++) {
					JsonObject item = api.inbox.get(i).deepCopy();
					absolute(item.getAsJsonObject("data").getAsJsonObject("customData"), "image", backend);
					data.add(item);
				}
			}
			page.add("data", data);
			if (data.size() > 0) {
				page.add("afterCursor", data.get(data.size() - 1).getAsJsonObject().get("notificationID"));
			}
			Backend.send(exchange, 200, result(page));
		});
		// POST {"ids": [...], "source": "TAB"|"OS"}: marks them read
		backend.route("/notify/read", exchange -> {
			JsonObject body = JsonParser.parseString(Backend.body(exchange)).getAsJsonObject();
			int marked = 0;
			synchronized (api) {
				for (JsonElement id : body.getAsJsonArray("ids")) {
					for (JsonObject item : api.inbox) {
						if (!id.isJsonNull() && id.getAsString().equals(item.get("notificationID").getAsString())) {
							item.addProperty("isRead", 1);
							marked++;
						}
					}
				}
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("success", marked > 0);
			Backend.send(exchange, 200, result(answer));
		});
		// GET: the unread count
		backend.route("/notify/badge", exchange -> Backend.send(exchange, 200, result(api.badge())));
		// POST a registration {cCookie, deviceID, tokenNotify, settingNotificationType, appVersion}: kept by device
		backend.route("/notify/register", exchange -> {
			JsonObject body = JsonParser.parseString(Backend.body(exchange)).getAsJsonObject();
			if (!body.has("deviceID") || !body.has("tokenNotify")) {
				Backend.send(exchange, 400, "{\"error\":\"deviceID and tokenNotify\"}");
				return;
			}
			synchronized (api) {
				api.devices.put(body.get("deviceID").getAsString(), body);
			}
			Backend.send(exchange, 200, result(api.badge()));
		});
		// POST ?status=0|1: the system's notification permission, for the registered devices
		backend.route("/notify/status", exchange -> {
			int setting = Integer.parseInt(Backend.query(exchange).get("status"));
			synchronized (api) {
				for (JsonObject device : api.devices.values()) {
					device.addProperty("settingNotificationType", setting);
				}
			}
			Backend.send(exchange, 200, result(api.badge()));
		});
		// GET: the registrations, in order
		backend.route("/notify/tokens", exchange -> {
			synchronized (api) {
				Backend.send(exchange, 200, new Gson().toJson(api.devices.values()));
			}
		});
		// POST {"deviceId": id}: the registered device's user signed out; the user's notifications are cleared
		backend.route("/notify/logout", exchange -> {
			String deviceId = JsonParser.parseString(Backend.body(exchange)).getAsJsonObject().get("deviceId").getAsString();
			JsonObject answer = new JsonObject();
			synchronized (api) {
				boolean known = api.devices.containsKey(deviceId);
				if (known) {
					api.inbox.clear();
				}
				answer.addProperty("success", known);
			}
			Backend.send(exchange, 200, result(answer));
		});
		// GET with the header Authorization: the VietID access token's user
		backend.route("/notify/user", exchange -> {
			JsonObject user;
			synchronized (api) {
				user = api.sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
			}
			if (user == null) {
				Backend.send(exchange, 401, "{\"error\":\"not signed in\"}");
			} else {
				user = user.deepCopy();
				absolute(user.getAsJsonObject("dataVietId"), "avatar", backend);
				absolute(user.getAsJsonObject("dataViva").getAsJsonObject("data"), "avatar", backend);
				Backend.send(exchange, 200, user.toString());
			}
		});
		// POST {"deviceId": id or none, "message": {notification_id, newsId, url, title, body, contentType, ...}}:
		// a new notification at the top of the inbox, pushed through the socket
		backend.route("/notify/send", exchange -> {
			JsonObject body = JsonParser.parseString(Backend.body(exchange)).getAsJsonObject();
			JsonObject message = body.getAsJsonObject("message");
			JsonObject customData = new JsonObject();
			customData.add("id", message.get("newsId"));
			customData.add("url", message.get("url"));
			customData.add("title", message.get("title"));
			customData.addProperty("displayType", "0");
			JsonObject extension = new JsonObject();
			extension.add("contentType", message.get("contentType"));
			JsonObject data = new JsonObject();
			data.add("customData", customData);
			data.add("extension", extension);
			JsonObject item = new JsonObject();
			item.add("notificationID", message.get("notification_id"));
			item.addProperty("updateTime", System.currentTimeMillis() / 1000);
			item.addProperty("community", false);
			item.addProperty("isRead", 0);
			item.add("data", data);
			synchronized (api) {
				api.inbox.add(0, item);
			}
			backend.socket().sendNotification(body.has("deviceId") ? body.get("deviceId").getAsString() : null, message);
			Backend.send(exchange, 200, result(api.badge()));
		});
		// POST {"newsId": id}: the post is deleted; its notifications leave the inbox and the devices are told
		backend.route("/notify/delete", exchange -> {
			String newsId = JsonParser.parseString(Backend.body(exchange)).getAsJsonObject().get("newsId").getAsString();
			synchronized (api) {
				api.inbox.removeIf(item -> newsId.equals(item.getAsJsonObject("data").getAsJsonObject("customData").get("id").getAsString()));
			}
			JsonObject change = new JsonObject();
			change.addProperty("action", "delete");
			change.addProperty("newsId", newsId);
			backend.socket().sendNewsDev(change);
			Backend.send(exchange, 200, "{\"success\":true}");
		});
		// POST: signs in the account of this device (the first of users.json) and answers a new access token
		backend.route("/vietid/login", exchange -> {
			String token = UUID.randomUUID().toString();
			synchronized (api) {
				api.sessions.put(token, api.users.get(0).getAsJsonObject());
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("accessToken", token);
			Backend.send(exchange, 200, answer.toString());
		});
		// POST ?token=: ends the session
		backend.route("/vietid/logout", exchange -> {
			synchronized (api) {
				api.sessions.remove(Backend.query(exchange).get("token"));
			}
			Backend.send(exchange, 200, "{\"success\":true}");
		});
		// POST (a PostEntity): the zones of the menu; one entry may list other apps in "childs"
		backend.route("/news/categories", exchange -> Backend.send(exchange, 200, Backend.data("app/menu/categories.json")));
		// POST (a PostEntity): the breaking news shown after a notified article
		backend.route("/news/breaking", exchange -> Backend.send(exchange, 200, Backend.data("app/notify/breaking.json")));
		// POST {"plain_text": text}: the tracking value of a shared link
		backend.route("/formatlink/format", exchange -> {
			JsonObject answer = new JsonObject();
			String text = JsonParser.parseString(Backend.body(exchange)).getAsJsonObject().get("plain_text").getAsString();
			answer.addProperty("value", Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
			Backend.send(exchange, 200, answer.toString());
		});
	}

	/** A path of this server in the data files becomes a full address of it. */
	private static void absolute(JsonObject object, String key, Backend backend) {
		if (object.has(key) && object.get(key).getAsString().startsWith("/")) {
			object.addProperty(key, backend.url() + object.get(key).getAsString());
		}
	}

		private synchronized JsonObject badge() {
		int unread = 0;
		for (JsonObject item : inbox) {
			if (item.get("isRead").getAsInt() == 0) {
				unread++;
			}
		}
		JsonObject badge = new JsonObject();
		badge.addProperty("badge", unread);
		return badge;
	}

	private static String result(JsonObject value) {
		JsonObject envelope = new JsonObject();
		envelope.add("result", value);
		return envelope.toString();
	}
}
