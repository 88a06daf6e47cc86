// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the view that shows a player, with its controls' settings.
package com.solvevia.playercores.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solvevia.playercores.ExoPlaybackException;
import com.solvevia.playercores.PlaybackPreparer;
import com.solvevia.playercores.Player;
import com.solvevia.playercores.util.ErrorMessageProvider;

public class PlayerView extends FrameLayout {
	private Player player;
	private PlaybackPreparer playbackPreparer;
	private PlayerControlView.VisibilityListener controllerVisibilityListener;
	private ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider;
	private int resizeMode;
	private OnFullscreenListener fullscreenChanged;

	public PlayerView(Context context) {
		super(context);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This only stores the player; unlike ExoPlayer's PlayerView, it attaches no video surface or
	 * controller, so nothing is shown.
	 */
	public void setPlayer(Player player) {
		this.player = player;
	}

	public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
		this.playbackPreparer = playbackPreparer;
	}

	public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
		this.controllerVisibilityListener = listener;
	}

	public void setErrorMessageProvider(ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider) {
		this.errorMessageProvider = errorMessageProvider;
	}

	public void setResizeMode(int resizeMode) {
		this.resizeMode = resizeMode;
	}

	public OnFullscreenListener getFullscreenChanged() {
		return fullscreenChanged;
	}

	public void setFullscreenChanged(OnFullscreenListener fullscreenChanged) {
		this.fullscreenChanged = fullscreenChanged;
	}
}
