// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the player's states and its event listener.
package com.solvevia.playercores;

import com.solvevia.playercores.source.TrackGroupArray;
import com.solvevia.playercores.trackselection.TrackSelectionArray;

/**
 * Unlike ExoPlayer's Player, this declares no playback methods; here they sit on SimpleExoPlayer.
 */
public interface Player {
	int STATE_IDLE = 1;
	int STATE_BUFFERING = 2;
	int STATE_READY = 3;
	int STATE_ENDED = 4;

	interface EventListener {
		default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
		}

		default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
		}

		default void onLoadingChanged(boolean isLoading) {
		}

		default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		}

		default void onRepeatModeChanged(int repeatMode) {
		}

		default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
		}

		default void onPlayerError(ExoPlaybackException error) {
		}

		default void onPositionDiscontinuity(int reason) {
		}

		default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
		}

		default void onSeekProcessed() {
		}
	}
}
