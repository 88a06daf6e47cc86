// Stand-in: the Solvevia player SDK's core (com.solvevia.playercores, an ExoPlayer 2.9 fork), which no
// registry serves: what builds the player's renderers.
package com.solvevia.playercores;

public interface RenderersFactory {
}
