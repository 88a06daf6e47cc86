// Stand-in: the Solvevia player SDK's ads (com.solvevia.playerads), which no registry serves: the
// manager of the ad playing over the content.
package com.solvevia.playerads;

public abstract class AdsManager {
	public abstract boolean isVastAds();

	public abstract boolean isPlayingAds();

	public abstract boolean isPrepareAds();

	public abstract void pauseAds();

	public abstract void resumeAds();
}
