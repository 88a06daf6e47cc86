// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the playback speed and pitch.
package com.solvevia.playercores;

public final class PlaybackParameters {
}
