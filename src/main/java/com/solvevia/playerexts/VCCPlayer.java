/*
 * Wraps the base player as a single object that acts as its own event listener, playback preparer,
 * controller-visibility listener and fullscreen listener, and forwards those events to an
 * OnPlayerListener and OnPreparePlayer. The static factories check the PlayerConfig permission,
 * then build a track selector and renderer factory and wire them in through setupTrackSelector. A
 * typical flow sets a view with setPlayerView, a source with setSourceVideo, then calls build and
 * attachToView; attachToView and the progress loop both use playerView, so the view must be set
 * first. Quality changes by label all work on renderer 0 through the shared trackSelector and
 * trackGroupArray. Start window, position and autoplay are saved and cleared around resets, errors
 * and release.
 */
package com.solvevia.playerexts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.solvevia.playercores.C;
import com.solvevia.playercores.DefaultLoadControl;
import com.solvevia.playercores.DefaultRenderersFactory;
import com.solvevia.playercores.ExoPlaybackException;
import com.solvevia.playercores.PlaybackParameters;
import com.solvevia.playercores.PlaybackPreparer;
import com.solvevia.playercores.Player;
import com.solvevia.playercores.RenderersFactory;
import com.solvevia.playercores.SimpleExoPlayer;
import com.solvevia.playercores.Timeline;
import com.solvevia.playercores.drm.DefaultDrmSessionManager;
import com.solvevia.playercores.drm.FrameworkMediaCrypto;
import com.solvevia.playercores.mediacodec.MediaCodecRenderer;
import com.solvevia.playercores.mediacodec.MediaCodecUtil;
import com.solvevia.playercores.source.BehindLiveWindowException;
import com.solvevia.playercores.source.TrackGroup;
import com.solvevia.playercores.source.TrackGroupArray;
import com.solvevia.playercores.trackselection.AdaptiveTrackSelection;
import com.solvevia.playercores.trackselection.DefaultTrackSelector;
import com.solvevia.playercores.trackselection.MappingTrackSelector;
import com.solvevia.playercores.trackselection.RandomTrackSelection;
import com.solvevia.playercores.trackselection.TrackSelection;
import com.solvevia.playercores.trackselection.TrackSelectionArray;
import com.solvevia.playercores.trackselection.TrackSelector;
import com.solvevia.playercores.ui.DefaultTrackNameProvider;
import com.solvevia.playercores.ui.OnFullscreenListener;
import com.solvevia.playercores.ui.PlayerControlView;
import com.solvevia.playercores.ui.PlayerView;
import com.solvevia.playercores.ui.TrackSelectionView;
import com.solvevia.playercores.util.ErrorMessageProvider;
import com.solvevia.playercores.util.EventLogger;
import com.solvevia.playercores.util.Util;
import com.solvevia.playerexts.callbacks.OnAdvertListener;
import com.solvevia.playerexts.callbacks.OnPlayerListener;
import com.solvevia.playerexts.callbacks.OnPreparePlayer;
import com.solvevia.playerexts.entities.PlayerSource;
import com.solvevia.vccplayerv2.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vcc.sdk.SdkLogger;

public class VCCPlayer extends SimpleExoPlayer implements Player.EventListener, PlaybackPreparer, PlayerControlView.VisibilityListener, OnFullscreenListener {
    /**
     * These values go to the view only inside setPlayerView; setResizeMode just stores the field,
     * so a change made after setPlayerView does not reach the view.
     */
    public static final int RESIZE_MODE_FILL = 3;
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_ZOOM = 4;
    /**
     * Compared against getPlaybackState in isPlaying and onPlayerStateChanged; STATE_PAUSE_AD is
     * reported to the listener by handleState.
     */
    public final static int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public final static int STATE_ENDED = 4;
    public static final int STATE_PAUSE_AD = 5;
    /**
     * A single final instance is needed because cancelProgressUpdate removes callbacks by
     * identity; each run calls scheduleProgressUpdate, which posts this same runnable again,
     * forming the progress loop.
     */
    public final Runnable progressRunnable = () -> VCCPlayer.this.scheduleProgressUpdate();
    /**
     * Snapshot of the selector's parameters, refreshed by updateTrackSelectorParameters before a
     * reset or release so they outlive trackSelector being set to null.
     */
    public DefaultTrackSelector.Parameters trackParameters = null;
    public PlayerView playerView;
    public Context context;
    /**
     * Counts onLiveViewerNumberChanged calls and is compared with maxTickCount to decide when
     * handleLiveCue runs.
     */
    public int tickCount;
    public OnAdvertListener advertListener;
    public OnPlayerListener playerListener;
    public int repeatModeOff = 0, repeatModeOne = 1, repeatModeAll = 2;
    public DefaultTrackSelector trackSelector;
    /**
     * lastTrackGroups holds the last group array seen by onTracksChanged, so unsupported-track
     * errors are reported once per new array; trackGroupArray caches renderer 0's groups for the
     * quality methods.
     */
    public TrackGroupArray lastTrackGroups, trackGroupArray;
    public PlayerSource sourceVideo;
    public AdTypeInput adType;
    public String userAgent;
    /**
     * Level that setMute(false) restores; setVolumePlayer also writes it after clamping.
     */
    public float volumeLevel;
    public boolean defaultEnabled = true, muted = false;
    public DefaultTrackSelector.SelectionOverride selectionOverride;
    public int resizeMode = VCCPlayer.RESIZE_MODE_FIT;
    public boolean startAutoPlay;
    /**
     * Start at -1; resetStartState sets them to C.INDEX_UNSET and C.TIME_UNSET, and
     * updateStartPosition fills them from current playback.
     */
    public int startWindow = -1;
    public long startPosition = -1;
    /**
     * One manager shared by all instances and made the process-wide default in setupTrackSelector;
     * ACCEPT_ORIGINAL_SERVER is the java.net policy that keeps only cookies set by the server that
     * sent them.
     */
    public final static CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Label of the quality override now in force; an empty string means none, which
     * resetQualityOverride relies on to return early.
     */
    public String qualityLabel = "";
    public int maxTickCount = 10;

    /**
     * Static accessor so the inner PlaybackErrorMessageProvider can reach the outer instance's
     * context for its string lookups.
     */
    public static Context getPlayerContext(VCCPlayer instance) {
        return instance.context;
    }

    /**
     * Adaptive selection uses the shared bandwidth meter, otherwise random selection;
     * preferExtensionRenderer chooses PREFER over ON for extension renderers. The same built
     * parameters go both into the selector and into trackParameters. Unlike the two shorter
     * overloads, this one does not check the PlayerConfig permission.
     */
    public static VCCPlayer newInstance(Context context, boolean preferExtensionRenderer, boolean adaptive, OnPreparePlayer onPreparePlayer) {
        TrackSelection.Factory videoTrackSelectionFactory = adaptive ? new AdaptiveTrackSelection.Factory(PlayerConfig.bandwidthMeter) : new RandomTrackSelection.Factory();
        int decodeMode = preferExtensionRenderer ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context, decodeMode);
        DefaultTrackSelector.Parameters paramTrackSelector = new DefaultTrackSelector.ParametersBuilder().build();
        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        defaultTrackSelector.setParameters(paramTrackSelector);

        VCCPlayer vccPlayer = new VCCPlayer(context, renderersFactory, defaultTrackSelector);
        vccPlayer.setTrackParameter(paramTrackSelector);
        // Needs the built instance, so it runs after the constructor instead of inside the static
        // setup above.
        vccPlayer.setupTrackSelector(defaultTrackSelector);
        return vccPlayer;
    }

    /**
     * Registering this as a listener is what makes the on... callbacks below fire. The default
     * cookie handler is replaced only when it is not already the shared manager, so a second
     * instance leaves it as is.
     */
    public final void setupTrackSelector(DefaultTrackSelector defaultTrackSelector) {
        addListener(this);
        addAnalyticsListener(new EventLogger(trackSelector));
        this.trackSelector = defaultTrackSelector;
        userAgent = Util.getUserAgent();
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    /**
     * Only source errors qualify; the cause chain is walked to its end, so a
     * BehindLiveWindowException wrapped at any depth returns true.
     */
    public static boolean isBehindLiveWindowError(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * On a missing config or denied permission, the callback gets code 500 and the caller also
     * gets the thrown exception; otherwise delegates with extension renderers set to ON and
     * adaptive selection.
     */
    public static VCCPlayer newInstance(Context context, OnPreparePlayer onPreparePlayer) throws Exception {
        if (PlayerConfig.shared() == null || !PlayerConfig.shared().isAllowUsingPlayer()) {
            if (onPreparePlayer != null)
                onPreparePlayer.onPrepareContentError(500, context.getString(R.string.player_permission_denied));

            throw new Exception("You do not have permission for using this player!");
        }
        return newInstance(context, false, true, onPreparePlayer);
    }

    /**
     * Same permission check as the throwing overload, but signals failure by returning null, so
     * callers must null-check the result.
     */
    public static VCCPlayer newInstance(Context context, boolean adaptive, OnPreparePlayer onPreparePlayer) {
        if (PlayerConfig.shared() == null || !PlayerConfig.shared().isAllowUsingPlayer()) {
            if (onPreparePlayer != null)
                onPreparePlayer.onPrepareContentError(500, context.getString(R.string.player_permission_denied));

            return null;
        }
        return newInstance(context, false, adaptive, onPreparePlayer);
    }

    public VCCPlayer(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector) {
        // The main looper is passed as the player's application looper; setContext runs after
        // super because the field cannot be set before the superclass constructor returns.
        super(context, renderersFactory, trackSelector, new DefaultLoadControl(), PlayerConfig.bandwidthMeter, null, Looper.getMainLooper());
        setContext(context);
    }

    public void applySelectQualityVideo(String qualityLabel) {
        // getQualityIndex returns a track index, and getQualityGroupIndex gives the group holding
        // that track. When the label is not found, any earlier override is cleared
        // instead.
        int indexQuality = getQualityIndex(qualityLabel);
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // When the label is not found, selectionOverride keeps any older value, but the check
        // further down also tests indexQuality, so the old override is not reapplied.
        if (indexQuality != -1) selectionOverride = new DefaultTrackSelector.SelectionOverride(getQualityGroupIndex(qualityLabel), indexQuality);
        if (trackGroupArray == null && mappedTrackInfo != null)
            trackGroupArray = mappedTrackInfo.getTrackGroups(0);
        // Without group information there is nothing to build an override against, so the current
        // parameters are left unchanged.
        if (trackGroupArray == null) return;
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();

        // Renderer 0 is re-enabled first, since the track dialogs offer a disable option that
        // could have turned it off.
        builder.setRendererDisabled(0, false);
        if (selectionOverride != null && indexQuality != -1)
            builder.setSelectionOverride(0, trackGroupArray, selectionOverride);
        else
            builder.clearSelectionOverrides(0);
        trackSelector.setParameters(builder);
    }

    @Override
    public FrameLayout attachToView() {
        if (sourceVideo != null && sourceVideo.getDrmInfo() != null) attachDrmListener();
        lastTrackGroups = null;
        playerView.setPlayer(this);
        playerView.setPlaybackPreparer(this);
        setPlayWhenReady(startAutoPlay);
        seekTo(0);
        setViewParent(playerView);
        return playerView;
    }

    /**
     * Checks run in order: permission (500), missing source (404), then invalid URI (303); each
     * returns without preparing. Only the missing-source case logs when no prepare callback is
     * registered.
     */
    public void build() {
        if (!PlayerConfig.shared().isAllowUsingPlayer()) {
            if (getOnPreparePlayer() != null)
                getOnPreparePlayer().onPrepareContentError(500, context.getString(R.string.player_permission_denied));
            return;
        }
        if (sourceVideo == null) {
            if (getOnPreparePlayer() != null)
                getOnPreparePlayer().onPrepareContentError(404, "Video content url is not null!");
            else
                Log.e("PlayerSDK", "Video content url is not null. You must register OnPlayerListener interface to listen state");
            return;
        }
        // Runs before the URI check, so even an invalid source clears the saved start window and
        // position while keeping the selector parameters and autoplay flag.
        resetPlayer();
        Uri videoUri = sourceVideo.getUri();
        if (videoUri == null || TextUtils.isEmpty(videoUri.toString())) {
            if (getOnPreparePlayer() != null)
                getOnPreparePlayer().onPrepareContentError(303, context.getString(R.string.video_content_invalid));
            return;
        }
        String tagAdUri = sourceVideo.getAdTagUri();

        adType = sourceVideo.getTypeAd();

        // The ad tag may be null; it is passed on unchanged together with the ad type.
        prepareWithUrl(videoUri.toString(), tagAdUri, adType, getOnPreparePlayer());
    }

    public final void applyQualityLabel(String qualityLabel) {
        // Returns early only for a repeat of the same non-empty label; an empty label always
        // passes and falls to the default index below.
        if (this.qualityLabel.equals(qualityLabel) && !TextUtils.isEmpty(this.qualityLabel)) return;
        this.qualityLabel = qualityLabel;
        // trackSelector is null after releasePlayer; the label is still stored but nothing is
        // applied.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        int trackIndex;
        // Labels map to fixed track indexes 0 to 5; any other label, including "1080p" or an empty
        // one, maps to 5. The index is used as a track index inside group 0 of renderer 0; when
        // no such track exists, the overrides are cleared instead.
        switch (qualityLabel) {
            case "144p":
                trackIndex = 0;
                break;
            case "240p":
                trackIndex = 1;
                break;
            case "360p":
                trackIndex = 2;
                break;
            case "480p":
                trackIndex = 3;
                break;
            case "720p":
                trackIndex = 4;
                break;
            default:
                trackIndex = 5;
                break;
        }

        if (mappedTrackInfo != null) {
            trackGroupArray = mappedTrackInfo.getTrackGroups(0);
            // Example: if group 0 has 4 tracks and the label is "720p", index 4 is not below 4, so
            // the override is null and the overrides are cleared, leaving the selector free to
            // choose.
            selectionOverride = trackGroupArray.length > 0 && trackIndex < trackGroupArray.get(0).length
                    ? new DefaultTrackSelector.SelectionOverride(0, trackIndex) : null;
            DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
            builder.setRendererDisabled(0, false);
            if (selectionOverride != null)
                builder.setSelectionOverride(0, trackGroupArray, selectionOverride);
            else
                builder.clearSelectionOverrides(0);
            trackSelector.setParameters(builder);
        }
    }

    /**
     * The dialog is built on the passed context but takes its title from the stored context, and
     * always targets renderer 0.
     */
    public void changeQualityVideo(Context context) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            mappedTrackInfo.getRendererType(0);
            boolean allowAdaptiveSelections =
                    mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS;
            Pair<AlertDialog, TrackSelectionView> dialogPair =
                    TrackSelectionView.getDialog(context, this.context.getString(R.string.exo_track_selection_title_video), trackSelector, 0);
            dialogPair.second.setShowDisableOption(true);
            dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
            dialogPair.first.show();
        }
    }

    /**
     * index is a renderer index. Adaptive selection is offered for a video renderer, or for an
     * audio renderer when there are no video tracks. The stored context is cast to Activity, so it
     * must be one or the cast throws.
     */
    public void clicktrackingView(String title, int index) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            int rendererType = mappedTrackInfo.getRendererType(index);
            boolean allowAdaptiveSelections =
                    rendererType == C.TRACK_TYPE_VIDEO
                            || (rendererType == C.TRACK_TYPE_AUDIO
                            && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
            Pair<AlertDialog, TrackSelectionView> dialogPair =
                    TrackSelectionView.getDialog((Activity) context, title, trackSelector, index);
            dialogPair.second.setShowDisableOption(true);
            dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
            dialogPair.first.show();
        }
    }

    public final void handleLiveCue(String content) {
    }

    /**
     * Releases the player first, then calls releaseResources.
     */
    public void destroyPlayer() {
        releasePlayer();
        releaseResources();
    }

    @Override
    public void fullscreenPress() {
        if (playerListener != null) playerListener.fullscreenChange();
    }

    /**
     * Flattens every group of renderer 0 into one list of display names in group order, so with
     * more than one group a list position is not a track index within a group. Returns an empty
     * list when no mapped info exists yet.
     */
    public List<String> getAllQualityVideo() {
        List<String> qualityTracks = new ArrayList<>();
        DefaultTrackNameProvider trackNameProvider = new DefaultTrackNameProvider(getContext().getResources());
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            this.trackGroupArray = mappedTrackInfo.getTrackGroups(0);
            for (int i = 0; i < trackGroupArray.length; i++) {
                TrackGroup trackGroup = trackGroupArray.get(i);
                for (int j = 0; j < trackGroup.length; j++) {
                    String trackNameString = trackNameProvider.getTrackName(trackGroup.getFormat(j));
                    qualityTracks.add(trackNameString);
                }
            }
        }
        return qualityTracks;
    }

    public Context getContext() {
        return context;
    }

    public long getLengthVideo() {
        return getDuration();
    }

    @Override
    public OnAdvertListener getOnAdvertListener() {
        return advertListener;
    }

    public OnPlayerListener getOnPlayerListener() {
        return playerListener;
    }

    public VCCPlayer getPlayer() {
        return this;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Returns the track index j inside whichever group holds the first name containing the label,
     * or -1. Matching is by substring, so a label such as "20" also matches a name that contains
     * "720". Also refreshes trackGroupArray.
     */
    public int getQualityIndex(String qualityLabel) {
        int index = -1;
        DefaultTrackNameProvider trackNameProvider = new DefaultTrackNameProvider(getContext().getResources());
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            this.trackGroupArray = mappedTrackInfo.getTrackGroups(0);
            for (int i = 0; i < trackGroupArray.length; i++) {
                TrackGroup trackGroup = trackGroupArray.get(i);
                for (int j = 0; j < trackGroup.length; j++) {
                    String trackNameString = trackNameProvider.getTrackName(trackGroup.getFormat(j));
                    if (trackNameString.contains(qualityLabel)) {
                        return j;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Repeats the scan of getQualityIndex but returns the group index, so both methods land on the
     * same first match and their results pair up; returns 0 when nothing matches or no mapped info
     * exists.
     */
    private int getQualityGroupIndex(String qualityLabel) {
        DefaultTrackNameProvider trackNameProvider = new DefaultTrackNameProvider(getContext().getResources());
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) return 0;
        TrackGroupArray groups = mappedTrackInfo.getTrackGroups(0);
        for (int i = 0; i < groups.length; i++) {
            TrackGroup trackGroup = groups.get(i);
            for (int j = 0; j < trackGroup.length; j++) {
                if (trackNameProvider.getTrackName(trackGroup.getFormat(j)).contains(qualityLabel)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public PlayerSource getSourceVideo() {
        return sourceVideo;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public int getStartWindow() {
        return startWindow;
    }

    public DefaultTrackSelector.Parameters getTrackParameter() {
        return trackParameters;
    }

    /**
     * Returns the same object as getTrackParameter, typed as Parcelable.
     */
    public Parcelable getTrackSelectorParameters() {
        return trackParameters;
    }

    public void handleState() {
        // Always reports playWhenReady false together with STATE_PAUSE_AD.
        if (getOnPlayerListener() != null) getOnPlayerListener().onPlayerState(false, VCCPlayer.STATE_PAUSE_AD);
    }

    public boolean isMuted() {
        // Derived from the current volume, not from the muted field, so any path that sets the
        // volume to 0 counts as muted.
        return getVolume() == 0f;
    }

    public boolean isPlaying() {
        int state = getPlaybackState();
        // Buffering counts as playing when playWhenReady is set: state 2 with playWhenReady true
        // gives true, while state 3 with it false gives false.
        return state != VCCPlayer.STATE_ENDED && state != VCCPlayer.STATE_IDLE && getPlayWhenReady();
    }

    public boolean isStartAutoPlay() {
        return startAutoPlay;
    }

    @Override
    public void onErrorRetryLiveStream() {
        OnPlayerListener onPlayerListener = getOnPlayerListener();
        if (onPlayerListener != null) getOnPlayerListener().onErrorRetryLiveStream();
    }

    @Override
    public void onLiveViewerNumberChanged(int cumulativeNumber, String cue, String qualityLabel) {
        OnPlayerListener onPlayerListener = getOnPlayerListener();
        if (!TextUtils.isEmpty(getTotalViewAPI())) {
            String response = PlayerExtension.requestAPI("GET", getTotalViewAPI());
            try {
                JSONObject json = new JSONObject(response);
                int ccu = json.getInt("ccu");
                SdkLogger.log("VCCPlayer", "String response totalView 2:" + ccu);
                if (onPlayerListener != null) onPlayerListener.onLiveViewerNumberChanged(ccu);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (onPlayerListener != null) onPlayerListener.onLiveViewerNumberChanged(cumulativeNumber);
            SdkLogger.log("VCCPlayer", "String response totalView 1:" + cumulativeNumber);
        }

        if (!TextUtils.isEmpty(qualityLabel)) applyQualityLabel(qualityLabel);
        else resetQualityOverride();

        // With tickCount starting at 0 and maxTickCount 10, handleLiveCue first runs on the 12th
        // call; tickCount is then reset and incremented to 1, so it runs again every 11 calls.
        if (context != null && tickCount > maxTickCount) {
            handleLiveCue(cue);
            if (tickCount > maxTickCount) tickCount = 0;
        }
        tickCount++;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        OnPlayerListener onPlayerListener = getOnPlayerListener();
        if (onPlayerListener != null) {
            getOnPlayerListener().onLoadingChange(isLoading);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        scheduleProgressUpdate();
        if (isBehindLiveWindowError(e)) {
            resetStartState();
            initializePlayer();
        } else {
            updateStartPosition();
        }
        if (playerListener != null) playerListener.onPlayerError(e);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        OnPlayerListener onPlayerListener = getOnPlayerListener();
        if (playbackState == VCCPlayer.STATE_ENDED || playbackState == VCCPlayer.STATE_IDLE) {
            cancelProgressUpdate();
        } else if (playWhenReady) {
            scheduleProgressUpdate();
            if (onPlayerListener != null) onPlayerListener.onPlayPressed();
        } else {
            cancelProgressUpdate();
            if (onPlayerListener != null) onPlayerListener.onPausePressed();
        }
        if (onPlayerListener != null) onPlayerListener.onPlayerState(playWhenReady, playbackState);
    }
    @Override
    public void onPositionDiscontinuity(int reason) {
        // Position is saved on discontinuities only while a playback error is pending.
        if (getPlaybackError() != null) updateStartPosition();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        OnPlayerListener onPlayerListener = getOnPlayerListener();
        if (onPlayerListener != null) getOnPlayerListener().onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onSeekProcessed() {
        OnPlayerListener onPlayerListener = getOnPlayerListener();
        if (onPlayerListener != null) getOnPlayerListener().onSeeked();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        OnPlayerListener onPlayerListener = getOnPlayerListener();
        if (onPlayerListener != null) getOnPlayerListener().onShuffleModeChanged(shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        scheduleProgressUpdate();
        if (playerListener != null) playerListener.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Tracks arriving after releasePlayer are ignored because trackSelector is then null.
        if (trackSelector == null) return;
        // Compared by identity, so the same array object is checked only once. Video and audio are
        // checked separately, so both 101 and 102 can be reported for the same content.
        if (trackGroups != lastTrackGroups) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {

                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    if (getOnPreparePlayer() != null)
                        getOnPreparePlayer().onPrepareContentError(101, context.getString(R.string.error_unsupported_video));

                    context.getString(R.string.error_unsupported_video);

                }
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    if (getOnPreparePlayer() != null)
                        getOnPreparePlayer().onPrepareContentError(102, context.getString(R.string.error_unsupported_audio));
                    context.getString(R.string.error_unsupported_audio);
                }
            }
            // Updated even when no mapped info exists, so those groups are not checked again.
            lastTrackGroups = trackGroups;
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        if (playerListener != null) playerListener.onShowHideControl(visibility);
    }

    public void pauseAd() {
        // Pauses the ad first, then reports STATE_PAUSE_AD to the listener.
        handlePauseAd();
        handleState();
    }

    /**
     * Pause video
     *
     * @return true or false
     */
    public boolean pauseVideo() {
        try {
            // For VAST ads this toggles: a playing or preparing ad is paused, otherwise the ad is
            // resumed. For other ad types it only pauses. Content playback is paused in every
            // case; false is returned only when something throws.
            if (adsManager != null) {
                if (adsManager.isVastAds()) {
                    if (adsManager.isPlayingAds() || adsManager.isPrepareAds())
                        adsManager.pauseAds();
                    else
                        adsManager.resumeAds();
                } else {
                    if (adsManager.isPlayingAds() || adsManager.isPrepareAds())
                        adsManager.pauseAds();

                }
            }
            setPlayWhenReady(false);
            if (getOnPlayerListener() != null) getOnPlayerListener().onPausePressed();
            return true;
        } catch (Exception ex) {
            SdkLogger.log("Error: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Play video to view
     *
     * @return true or false
     */
    public boolean playVideo() {
        // Without permission the player is forced to pause and the listener gets onPausePressed,
        // so the UI shows a paused state.
        if (!PlayerConfig.shared().isAllowUsingPlayer()) {
            try {
                setPlayWhenReady(false);
            } catch (Exception ex) {
                SdkLogger.log("Failed " + ex.getMessage());
            }
            Log.e("VCCPlayer", "You have not permission!");
            if (getOnPlayerListener() != null) getOnPlayerListener().onPausePressed();
            return false;
        }
        try {
            setPlayWhenReady(true);
            if (getOnPlayerListener() != null)
                getOnPlayerListener().onPlayPressed();
            return true;
        } catch (Exception ex) {
            Log.e("VCCPlayer", "Error: " + ex.getMessage());
            if (getOnPlayerListener() != null) {

                getOnPlayerListener().onPausePressed();
            }
            return false;
        }
    }

    @Override
    public void preparePlayback() {
        if (getOnPreparePlayer() != null) getOnPreparePlayer().onPlayerPreparing();
        initializePlayer();
    }

    /**
     * Release player.
     */
    public void releasePlayer() {
        // Order matters: parameters and position are read before release(), and trackSelector is
        // cleared after it. The quality lookups and dialogs dereference trackSelector without a
        // null check, so they must not run after this. resetStartState then clears the window and
        // position just saved, keeping the autoplay flag and trackParameters.
        updateTrackSelectorParameters();
        updateStartPosition();
        cancelProgressUpdate();
        release();
        trackSelector = null;
        resetStartState();
        if (getOnPreparePlayer() != null) getOnPreparePlayer().onPlayerReleased();
    }

    /**
     * Same steps as releasePlayer without release(), so the instance stays usable and only the
     * start window and position end up cleared.
     */
    public void resetPlayer() {
        updateTrackSelectorParameters();
        updateStartPosition();
        cancelProgressUpdate();
        resetStartState();
    }

    public boolean resumeAd() {
        // Without permission both content and ad are paused and onPausePressed is reported;
        // otherwise resumeAds is called and only an exception gives false.
        if (!PlayerConfig.shared().isAllowUsingPlayer()) {
            try {
                setPlayWhenReady(false);
                pauseAd();
            } catch (Exception ex) {
                SdkLogger.log("Failed " + ex.getMessage());
            }
            Log.e("VCCPlayer", "You have not permission!");
            if (getOnPlayerListener() != null) getOnPlayerListener().onPausePressed();
            return  false;
        }
        try {
            resumeAds();
            return true;
        } catch (Exception ex) {
            Log.e("VCCPlayer", "Error: " + ex.getMessage());
            if (getOnPlayerListener() != null) {
                getOnPlayerListener().onPausePressed();
            }
            return false;
        }
    }

    public boolean resumeVideo() {
        // Same permission handling as playVideo; unlike playVideo, a failure while resuming does
        // not send onPausePressed.
        if (!PlayerConfig.shared().isAllowUsingPlayer()) {
            try {
                setPlayWhenReady(false);
            } catch (Exception ex) {
                SdkLogger.log("Failed " + ex.getMessage());
            }
            Log.e("VCCPlayer", "You have not permission!");
            if (getOnPlayerListener() != null) getOnPlayerListener().onPausePressed();
            return false;
        }
        try {
            setPlayWhenReady(true);
            if (getOnPlayerListener() != null) {
                getOnPlayerListener().onPlayPressed();
            }
            return true;
        } catch (Exception ex) {
            Log.e("VCCPlayer", "Error: " + ex.getMessage());
            return false;
        }
    }

    public VCCPlayer setContext(@NonNull Context context) {
        this.context = context;
        return this;
    }

    public boolean setMute(boolean isMuted) {
        // The restore level is captured unless already muted with a non-zero saved level, so a
        // second mute does not overwrite it with 0. Example: at volume 0.6, setMute(true) saves
        // 0.6 and sets 0; setMute(true) again keeps 0.6; setMute(false) restores 0.6.
        if (!muted || volumeLevel == 0) volumeLevel = getVolume();
        this.muted = isMuted;
        setVolume(isMuted ? 0f : volumeLevel);
        if (playerListener != null) playerListener.onMuteChange(this.muted);
        return this.muted;
    }

    @Override
    public void setOnAdvertListener(OnAdvertListener onAdvertListener) {
        this.advertListener = onAdvertListener;
    }

    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        this.playerListener = onPlayerListener;
    }

    @SuppressLint("WrongConstant")
    public VCCPlayer setPlayerView(@NonNull PlayerView playerView) {
        playerView.setControllerVisibilityListener(this);
        playerView.setErrorMessageProvider(new PlaybackErrorMessageProvider());
        playerView.requestFocus();
        playerView.setResizeMode(resizeMode);

        if (playerView.getFullscreenChanged() == null) playerView.setFullscreenChanged(this);
        this.playerView = playerView;
        return this;
    }

    public VCCPlayer setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        return this;
    }

    /**
     * Set source video to player
     */
    public VCCPlayer setSourceVideo(@NonNull PlayerSource sourceVideo) {
        this.sourceVideo = sourceVideo;
        setPlayWhenReady(startAutoPlay);
        resetStartState();
        return this;
    }

    /**
     * Make player start as soon as prepared.
     */
    public VCCPlayer setStartAutoPlay(boolean autoPlay) {
        this.startAutoPlay = autoPlay;
        return this;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setStartWindow(int startWindow) {
        this.startWindow = startWindow;
    }

    public void setTrackParameter(DefaultTrackSelector.Parameters trackParameters) {
        this.trackParameters = trackParameters;
    }

    public boolean setVolumePlayer(float volume) {
        // Clamps to the range 0 to 1 and derives muted from the result: 1.5 becomes 1 and unmuted,
        // -0.2 becomes 0 and muted, 0.4 stays 0.4 and unmuted.
        if (volume >= 1f) {
            muted = false;
            volume = 1f;
        } else if (volume <= 0f) {
            volume = 0f;
            muted = true;
        } else muted = false;

        volumeLevel = volume;
        super.setVolume(volume);
        return muted;
    }


    /**
     * Stops and releases the player, so this instance cannot play again; unlike releasePlayer it
     * keeps trackSelector and the saved start state.
     */
    public boolean stopVideo() {
        try {
            setPlayWhenReady(false);
            stop();
            release();
            if (getOnPlayerListener() != null) getOnPlayerListener().onPausePressed();
            return true;
        } catch (Exception ex) {
            Log.e("VCCPlayer", "Error: " + ex.getMessage());
            return false;
        }
    }

    private void updateProgress(long bufferedPosition) {
        OnPlayerListener onPlayerListener = getOnPlayerListener();
        if (onPlayerListener != null) {
            // Position is capped at duration: a position of 10200 with a duration of 10000 is
            // reported as 10000.
            onPlayerListener.onUpdateProgress(getCurrentPosition() >= getDuration() ? getDuration() : getCurrentPosition(), bufferedPosition, getDuration());
        }
    }

    public void updateStartPosition() {
        startAutoPlay = getPlayWhenReady();
        startWindow = getCurrentWindowIndex();
        // A negative content position is stored as 0.
        startPosition = Math.max(0, getContentPosition());
    }

    public void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackParameters = trackSelector.getParameters();
        }
    }

    public final void resetStartState() {
        // Keeps the current autoplay flag but unsets window and position, so the next preparation
        // starts from the default position.
        startAutoPlay = getPlayWhenReady();
        startWindow = C.INDEX_UNSET;
        startPosition = C.TIME_UNSET;
    }

    public final void cancelProgressUpdate() {
        // Exceptions are swallowed, so calling this before a view is set does nothing instead of
        // throwing.
        try {
            playerView.removeCallbacks(progressRunnable);
        } catch (Exception ex) {
        }
    }

    public final void resetQualityOverride() {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
        // Nothing to undo when no label override is active; the label is cleared even if
        // trackSelector is null.
        if (TextUtils.isEmpty(qualityLabel)) return;
        qualityLabel = "";
        mappedTrackInfo = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();

        if (mappedTrackInfo != null) {

            trackGroupArray = mappedTrackInfo.getTrackGroups(0);
            DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
            builder.setRendererDisabled(0, false);
            builder.clearSelectionOverrides(0);
            trackSelector.setParameters(builder);
        }
    }

    public final void attachDrmListener() {
        // The session manager is built from the current source through PlayerConfig, and
        // eventHandler with drmEventListener is registered on it.
        DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager = (sourceVideo.getDrmInfo() != null) ? PlayerConfig.shared().buildDrmSessionManager(sourceVideo) : null;
        if (drmSessionManager != null)
            drmSessionManager.addListener(eventHandler, drmEventListener);
    }

    public final void scheduleProgressUpdate() {
        // During ads the loop is stopped and no progress is reported.
        if (isPlayingAd()) {
            cancelProgressUpdate();
        } else {
            getDuration();
            long position = getCurrentPosition();
            long bufferedPosition = getBufferedPosition();
            // Any pending run is removed first, so at most one progressRunnable stays queued.
            cancelProgressUpdate();
            int playbackState = getPlaybackState();
            if (playbackState == Player.STATE_ENDED) {
                return;
            }
            if (playbackState == Player.STATE_IDLE) {
                return;
            }
            long delayMs;
            if (getPlayWhenReady() && playbackState == Player.STATE_READY) {
                // While playing, the next tick is aligned to the next whole second of position;
                // under 200 ms it is pushed one second further. Example: position 12300 gives 700
                // ms, and 12850 gives 150, which becomes 1150. In other states the delay is 1000
                // ms.
                delayMs = 1000 - position % 1000;
                if (delayMs < 200) delayMs += 1000;
            } else
                delayMs = 1000;

            // Only reports and reschedules while isPlaying holds, so a paused player lets the loop
            // end here.
            if (isPlaying()) {
                playerView.post(() -> updateProgress(bufferedPosition));
                playerView.postDelayed(progressRunnable, delayMs);
            }
        }
    }

    /**
     * allTypes returns a new array with both values each call, in declaration order.
     */
    public enum AdTypeInput {
        vast,
        vpaid,
        ;

        public static AdTypeInput[] allTypes() {
            return new AdTypeInput[]{
                    vast,
                    vpaid
            };
        }
    }

    public class PlaybackErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            // Every error gets the generic string, and the returned integer is always 0.
            String errorString = getPlayerContext(VCCPlayer.this).getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // With no decoder name the choice is between a decoder query failure, a
                    // missing secure decoder and a missing decoder, the last two naming the MIME
                    // type; with a decoder name the message reports a failed instantiation of that
                    // decoder.
                    if (TextUtils.isEmpty(decoderInitializationException.decoderName)) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getPlayerContext(VCCPlayer.this).getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getPlayerContext(VCCPlayer.this).getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString = getPlayerContext(VCCPlayer.this).getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getPlayerContext(VCCPlayer.this).getString(R.string.error_instantiating_decoder, decoderInitializationException.decoderName);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }
}
