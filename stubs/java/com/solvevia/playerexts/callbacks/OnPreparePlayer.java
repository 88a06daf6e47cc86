// Stand-in: the Solvevia player SDK's extensions (com.solvevia.playerexts), which no registry serves:
// told how preparing the content goes.
package com.solvevia.playerexts.callbacks;

public interface OnPreparePlayer {
	void onPlayerPreparing();

	void onPlayerPrepared();

	void onPlayerReleased();

	void onPrepareContentError(int code, String message);
}
