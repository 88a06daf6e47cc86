// Stand-in: the Solvevia player SDK's extensions (com.solvevia.playerexts), which no registry serves:
// told how the player's configuration goes.
package com.solvevia.playerexts.callbacks;

import com.solvevia.playerexts.enums.ConfigErrorType;

public interface OnConfigListener {
	void onPrepare();

	void onInitializing();

	void onInitSuccessfully();

	void onInitFailed(ConfigErrorType errorType, String message);
}
