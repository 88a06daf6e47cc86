// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the selection that picks a track at random.
package com.solvevia.playercores.trackselection;

public final class RandomTrackSelection implements TrackSelection {
	public static final class Factory implements TrackSelection.Factory {
	}
}
