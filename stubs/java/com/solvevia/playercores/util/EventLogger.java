// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: logs the player's analytics events.
package com.solvevia.playercores.util;

import com.solvevia.playercores.analytics.AnalyticsListener;
import com.solvevia.playercores.trackselection.MappingTrackSelector;

public class EventLogger implements AnalyticsListener {
	private final MappingTrackSelector trackSelector;

	/**
	 * This logs nothing, unlike ExoPlayer's EventLogger.
	 */
	public EventLogger(MappingTrackSelector trackSelector) {
		this.trackSelector = trackSelector;
	}
}
