// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the player with the vendor's additions (view, ads, live viewers). It holds no
// decoder and prepares no media: it keeps its settings and stays idle, and an ad request is told
// that no ad was served.
package com.solvevia.playercores;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.solvevia.playerads.AdsManager;
import com.solvevia.playerads.events.AdsEvent;
import com.solvevia.playercores.analytics.AnalyticsListener;
import com.solvevia.playercores.drm.DefaultDrmSessionEventListener;
import com.solvevia.playercores.drm.DefaultDrmSessionManager;
import com.solvevia.playercores.drm.FrameworkMediaCrypto;
import com.solvevia.playercores.trackselection.TrackSelector;
import com.solvevia.playercores.ui.PlayerView;
import com.solvevia.playercores.upstream.BandwidthMeter;
import com.solvevia.playerexts.VCCPlayer;
import com.solvevia.playerexts.callbacks.OnAdvertListener;
import com.solvevia.playerexts.callbacks.OnPreparePlayer;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SimpleExoPlayer implements Player {
	protected final Handler eventHandler;
	protected final DefaultDrmSessionEventListener drmEventListener = new DefaultDrmSessionEventListener() {
	};
	protected AdsManager adsManager;

	private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
	private final CopyOnWriteArrayList<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
	private OnPreparePlayer onPreparePlayer;
	private PlayerView viewParent;
	private boolean playWhenReady;
	private long position;
	private float volume = 1f;

	protected SimpleExoPlayer(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector,
			DefaultLoadControl loadControl, BandwidthMeter bandwidthMeter,
			DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager, Looper looper) {
		// Every factory, selector, control, meter and DRM manager passed in is ignored, unlike
		// ExoPlayer, which builds playback from them; only the looper is used, for eventHandler.
		eventHandler = new Handler(looper);
	}

	public abstract FrameLayout attachToView();

	public abstract OnAdvertListener getOnAdvertListener();

	public abstract void setOnAdvertListener(OnAdvertListener onAdvertListener);

	public abstract void onErrorRetryLiveStream();

	public abstract void onLiveViewerNumberChanged(int cumulativeNumber, String cue, String qualityLabel);

	public OnPreparePlayer getOnPreparePlayer() {
		return onPreparePlayer;
	}

	public void setOnPreparePlayer(OnPreparePlayer onPreparePlayer) {
		this.onPreparePlayer = onPreparePlayer;
	}

	public void setViewParent(PlayerView viewParent) {
		this.viewParent = viewParent;
	}

	/** No total-view API is set up, so the live viewer count comes from the stream. */
	public String getTotalViewAPI() {
		return null;
	}

	public void prepareWithUrl(String uri, String adTagUri, VCCPlayer.AdTypeInput adType, OnPreparePlayer onPreparePlayer) {
	}

	public void initializePlayer() {
	}

	public void releaseResources() {
	}

	/** No ad is served: the advert listener hears that the ad failed to load. */
	public void createAdsViews(String vast, VCCPlayer.AdTypeInput adType, Context context) {
		OnAdvertListener listener = getOnAdvertListener();
		if (listener != null) listener.onAdEvent(new AdsEvent(AdsEvent.AdsEventType.loadError));
	}

	public void handlePauseAd() {
		if (adsManager != null) adsManager.pauseAds();
	}

	public void resumeAds() {
		if (adsManager != null) adsManager.resumeAds();
	}

	public void addListener(Player.EventListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void addAnalyticsListener(AnalyticsListener listener) {
		analyticsListeners.addIfAbsent(listener);
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		if (this.playWhenReady == playWhenReady) return;
		this.playWhenReady = playWhenReady;
		for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, getPlaybackState());
	}

	public boolean getPlayWhenReady() {
		return playWhenReady;
	}

	/**
	 * This only stores the position, where ExoPlayer processes the seek and reports
	 * onSeekProcessed and a discontinuity to the listeners.
	 */
	public void seekTo(long positionMs) {
		position = positionMs;
	}

	/**
	 * This is always TIME_UNSET, which ExoPlayer returns only while the duration is unknown.
	 */
	public long getDuration() {
		return C.TIME_UNSET;
	}

	public long getCurrentPosition() {
		return position;
	}

	public long getBufferedPosition() {
		return position;
	}

	public long getContentPosition() {
		return position;
	}

	public int getCurrentWindowIndex() {
		return 0;
	}

	/**
	 * This is always STATE_IDLE, so no listener ever sees buffering, ready or ended, unlike
	 * ExoPlayer, whose state moves as media loads.
	 */
	public int getPlaybackState() {
		return Player.STATE_IDLE;
	}

	public ExoPlaybackException getPlaybackError() {
		return null;
	}

	public boolean isPlayingAd() {
		return false;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void stop() {
	}

	public void release() {
		listeners.clear();
		analyticsListeners.clear();
	}
}
