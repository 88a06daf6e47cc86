// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the listener of the player's analytics events.
package com.solvevia.playercores.analytics;

public interface AnalyticsListener {
}
