// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the default buffering control; this core loads no media.
package com.solvevia.playercores;

public class DefaultLoadControl {
}
