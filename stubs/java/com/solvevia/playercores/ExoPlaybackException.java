// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: a playback failure, from the media source or from a renderer.
package com.solvevia.playercores;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
	public static final int TYPE_SOURCE = 0;
	public static final int TYPE_RENDERER = 1;

	public final int type;

	private ExoPlaybackException(int type, Throwable cause) {
		super(cause);
		this.type = type;
	}

	/**
	 * Unlike ExoPlayer, this does not check that type is TYPE_SOURCE before it casts the cause.
	 */
	public IOException getSourceException() {
		return (IOException) getCause();
	}

	public Exception getRendererException() {
		return (Exception) getCause();
	}
}
