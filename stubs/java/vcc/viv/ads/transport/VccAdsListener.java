// Stand-in: the VCC ads SDK's listener (vcc.viv.ads); every callback does nothing unless overridden.
package vcc.viv.ads.transport;

public class VccAdsListener {
	public void initPrepare() {
	}

	public void initSuccess() {
	}

	public void adRequestSuccess(String tag, String requestId, String adId, String adType) {
	}

	public void adRequestFail(String tag, String requestId, String adId, String message) {
	}

	public void adStorePrepared() {
	}

	public void closeAd(String tag, String requestId, String adId) {
	}

	public void catfishState(String state) {
	}

	public void sdkActiveState(String state) {
	}

	public void requestComplete(String state) {
	}
}
