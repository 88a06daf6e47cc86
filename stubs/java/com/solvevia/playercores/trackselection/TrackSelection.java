// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: a selection of tracks, and the factory that makes selections.
package com.solvevia.playercores.trackselection;

public interface TrackSelection {
	interface Factory {
	}
}
