// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: what estimates the network bandwidth.
package com.solvevia.playercores.upstream;

public interface BandwidthMeter {
}
