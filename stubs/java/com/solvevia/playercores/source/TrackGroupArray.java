// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the track groups of one renderer.
package com.solvevia.playercores.source;

public final class TrackGroupArray {
	public final int length;
	private final TrackGroup[] trackGroups;

	public TrackGroupArray(TrackGroup... trackGroups) {
		this.trackGroups = trackGroups;
		this.length = trackGroups.length;
	}

	public TrackGroup get(int index) {
		return trackGroups[index];
	}
}
