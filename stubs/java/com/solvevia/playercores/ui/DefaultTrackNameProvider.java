// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: names a track by its picture height ("720p"), the labels VCCPlayer matches.
package com.solvevia.playercores.ui;

import android.content.res.Resources;

import com.solvevia.playercores.Format;

public class DefaultTrackNameProvider {
	private final Resources resources;

	public DefaultTrackNameProvider(Resources resources) {
		this.resources = resources;
	}

	/**
	 * The width is ignored, unlike ExoPlayer's width-by-height name.
	 */
	public String getTrackName(Format format) {
		return format.height + "p";
	}
}
