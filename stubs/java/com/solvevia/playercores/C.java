// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the constants VCCPlayer uses.
package com.solvevia.playercores;

public final class C {
	public static final long TIME_UNSET = Long.MIN_VALUE + 1;
	public static final int INDEX_UNSET = -1;
	public static final int TRACK_TYPE_AUDIO = 1;
	public static final int TRACK_TYPE_VIDEO = 2;

	private C() {
	}
}
