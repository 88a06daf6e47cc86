// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: thrown when playback has fallen behind the live window.
package com.solvevia.playercores.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
}
