// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: told when the player view's full-screen button is pressed.
package com.solvevia.playercores.ui;

public interface OnFullscreenListener {
	void fullscreenPress();
}
