// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: what selects the tracks the renderers play.
package com.solvevia.playercores.trackselection;

public abstract class TrackSelector {
}
