// Stand-in: the usage-tracking server of the current app (tracking.Module). It keeps the events it
// receives in memory, in order, and lists them back.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TrackingApi {
	private TrackingApi() {
	}

	static void register(Backend backend) {
		List<String> events = new ArrayList<>();
		// POST one event as JSON {"event": name, "device": id, "data": {...}}
		backend.route("/tracking/event", exchange -> {
			if (!"POST".equals(exchange.getRequestMethod())) {
				Backend.send(exchange, 405, "{\"error\":\"POST only\"}");
				return;
			}
			String event = Backend.body(exchange);
			synchronized (events) {
				events.add(event);
			}
			Backend.send(exchange, 200, "{\"success\":true}");
		});
		// GET the events received, oldest first; ?event=name keeps that event only
		backend.route("/tracking/events", exchange -> {
			Map<String, String> query = Backend.query(exchange);
			String name = query.get("event");
			StringBuilder json = new StringBuilder("[");
			synchronized (events) {
				for (String event : events) {
					if (name != null && !event.contains("\"event\":\"" + name + "\"")) {
						continue;
					}
					if (json.length() > 1) {
						json.append(',');
					}
					json.append(event);
				}
			}
			Backend.send(exchange, 200, json.append(']').toString());
		});
	}
}
