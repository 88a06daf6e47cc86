// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the format of one track (its picture height).
package com.solvevia.playercores;

public final class Format {
	public final int height;

	public Format(int height) {
		this.height = height;
	}
}
