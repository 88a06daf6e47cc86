// Stand-in: the Solvevia player SDK's extensions (com.solvevia.playerexts), which no registry serves:
// told the player's events.
package com.solvevia.playerexts.callbacks;

import com.solvevia.playercores.Timeline;
import com.solvevia.playerexts.LogEvent;

public interface OnPlayerListener {
	void fullscreenChange();

	void isDisableShowCCU(boolean disable);

	void isLiveStream(boolean live);

	void onHeartBeat(String s, String s1, String s2, long l, String s3);

	void onLiveViewerNumberChanged(int number);

	void onLoadingChange(boolean isLoading);

	void onLogEventListener(LogEvent logEvent);

	void onMuteChange(boolean isMute);

	void onPausePressed();

	void onPlayPressed();

	void onPlayerError(Exception e);

	void onPlayerState(boolean isPlay, int state);

	void onRepeatModeChanged(int mode);

	void onSeeked();

	void onShowHideControl(int state);

	void onShuffleModeChanged(boolean shuffleModeEnabled);

	void onTimelineChanged(Timeline timeline, Object manifest, int reason);

	void onUpdateProgress(long currentTime, long bufferedTime, long length);

	default void onErrorRetryLiveStream() {
	}
}
