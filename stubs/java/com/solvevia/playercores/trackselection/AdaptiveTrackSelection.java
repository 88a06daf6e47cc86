// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the selection that adapts the track to the measured bandwidth.
package com.solvevia.playercores.trackselection;

import com.solvevia.playercores.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {
	public static final class Factory implements TrackSelection.Factory {
		private final BandwidthMeter bandwidthMeter;

		/**
		 * This only keeps the meter; unlike ExoPlayer's factory, it makes no selections.
		 */
		public Factory(BandwidthMeter bandwidthMeter) {
			this.bandwidthMeter = bandwidthMeter;
		}
	}
}
