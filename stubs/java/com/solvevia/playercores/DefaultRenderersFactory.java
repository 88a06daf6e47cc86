// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the default renderers factory and its extension renderer modes.
package com.solvevia.playercores;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
	public static final int EXTENSION_RENDERER_MODE_ON = 1;
	public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

	/**
	 * Both arguments are ignored, unlike ExoPlayer, which builds its renderers from them.
	 */
	public DefaultRenderersFactory(Context context, int extensionRendererMode) {
	}
}
