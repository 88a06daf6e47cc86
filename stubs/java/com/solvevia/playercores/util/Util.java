// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the player's user agent.
package com.solvevia.playercores.util;

import android.os.Build;

public final class Util {
	private Util() {
	}

	public static String getUserAgent() {
		return "VCCPlayer (Linux;Android " + Build.VERSION.RELEASE + ")";
	}
}
