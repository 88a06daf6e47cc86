// Stand-in: the Solvevia player SDK's extensions (com.solvevia.playerexts), which no registry serves:
// a playback log event; toString() gives it as JSON.
package com.solvevia.playerexts;

import com.google.gson.Gson;

public class LogEvent {
	private final String event;

	public LogEvent(String event) {
		this.event = event;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
