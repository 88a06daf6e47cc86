// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the listener of DRM session events.
package com.solvevia.playercores.drm;

public interface DefaultDrmSessionEventListener {
}
