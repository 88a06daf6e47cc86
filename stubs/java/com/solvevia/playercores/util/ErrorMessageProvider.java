// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: turns a playback error into the code and text the player view shows.
package com.solvevia.playercores.util;

import android.util.Pair;

public interface ErrorMessageProvider<T extends Throwable> {
	Pair<Integer, String> getErrorMessage(T throwable);
}
