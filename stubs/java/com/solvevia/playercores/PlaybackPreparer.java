// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: what the player view calls to prepare playback again.
package com.solvevia.playercores;

public interface PlaybackPreparer {
	void preparePlayback();
}
