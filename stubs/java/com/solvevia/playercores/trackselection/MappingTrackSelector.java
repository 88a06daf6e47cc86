// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: a selector that maps the tracks to the renderers. This core prepares no media,
// so no tracks are ever mapped.
package com.solvevia.playercores.trackselection;

import com.solvevia.playercores.source.TrackGroupArray;

public abstract class MappingTrackSelector extends TrackSelector {
	/**
	 * This is always null; ExoPlayer gives null only until tracks are first selected.
	 */
	public final MappedTrackInfo getCurrentMappedTrackInfo() {
		return null;
	}

	public abstract static class MappedTrackInfo {
		public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
		public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 2;

		public abstract int getRendererType(int rendererIndex);

		public abstract TrackGroupArray getTrackGroups(int rendererIndex);

		public abstract int getTypeSupport(int trackType);
	}
}
