// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the playback controls' listener, told when they show or hide.
package com.solvevia.playercores.ui;

public class PlayerControlView {
	public interface VisibilityListener {
		void onVisibilityChange(int visibility);
	}
}
