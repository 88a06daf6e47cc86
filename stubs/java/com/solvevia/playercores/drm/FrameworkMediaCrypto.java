// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: the platform's media crypto.
package com.solvevia.playercores.drm;

public final class FrameworkMediaCrypto {
}
