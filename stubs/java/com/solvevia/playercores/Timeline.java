// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the structure of the media being played.
package com.solvevia.playercores;

public abstract class Timeline {
}
