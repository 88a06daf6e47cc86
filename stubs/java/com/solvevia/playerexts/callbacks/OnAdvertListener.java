// Stand-in: the Solvevia player SDK's extensions (com.solvevia.playerexts), which no registry serves:
// told the events of the ad played with the content.
package com.solvevia.playerexts.callbacks;

import com.solvevia.playerads.events.AdsEvent;

public interface OnAdvertListener {
	void onAdEvent(AdsEvent adsEvent);
}
