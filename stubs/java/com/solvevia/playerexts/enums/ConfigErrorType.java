// Stand-in: the Solvevia player SDK's extensions (com.solvevia.playerexts), which no registry serves:
// why the player's configuration failed.
package com.solvevia.playerexts.enums;

public enum ConfigErrorType {
	permissionDenied,
}
