// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the DRM session manager and its event listeners.
package com.solvevia.playercores.drm;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class DefaultDrmSessionManager<T> {
	private final List<DefaultDrmSessionEventListener> listeners = new ArrayList<>();

	/**
	 * The handler is ignored and no event ever reaches the listener, unlike ExoPlayer.
	 */
	public final void addListener(Handler handler, DefaultDrmSessionEventListener eventListener) {
		listeners.add(eventListener);
	}
}
