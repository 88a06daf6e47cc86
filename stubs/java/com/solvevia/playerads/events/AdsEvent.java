// Stand-in: the Solvevia player SDK's ads (com.solvevia.playerads), which no registry serves: an ad
// event and its type.
package com.solvevia.playerads.events;

public class AdsEvent {
	public enum AdsEventType {
		loadError,
		playError,
	}

	private final AdsEventType type;

	public AdsEvent(AdsEventType type) {
		this.type = type;
	}

	public AdsEventType getType() {
		return type;
	}
}
