// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the default bandwidth estimate.
package com.solvevia.playercores.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}
