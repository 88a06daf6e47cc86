// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: a group of tracks of the same content in different formats.
package com.solvevia.playercores.source;

import com.solvevia.playercores.Format;

public final class TrackGroup {
	public final int length;
	private final Format[] formats;

	/**
	 * There is no check for an empty array, which ExoPlayer rejects.
	 */
	public TrackGroup(Format... formats) {
		this.formats = formats;
		this.length = formats.length;
	}

	public Format getFormat(int index) {
		return formats[index];
	}
}
