// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the track selections of all renderers.
package com.solvevia.playercores.trackselection;

public final class TrackSelectionArray {
}
