// Stand-in: the VCC ads SDK (vcc.viv.ads), which no registry serves. It initialises at once and
// answers every ad request that no ad was served, so no ad view is ever shown.
package vcc.viv.ads.transport;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vcc.viv.ads.transport.lifecycle.VccLifeCycleObserver;
import vcc.viv.ads.transport.ontouch.VccOnTouchHandler;
import vcc.viv.ads.transport.scroll.VccScrollHandler;

public class VccAds {
	public static final String NO_AD = "no ad served";

	private static VccAds instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, VccAdsListener> listeners = new HashMap<>();

	public static synchronized VccAds getInstance() {
		if (instance == null) instance = new VccAds();
		return instance;
	}

	public void setLifeCycleObserver(VccLifeCycleObserver observer) {
	}

	/** A null listener detaches the one registered under the tag. */
	public void onVccAdsListener(String tag, VccAdsListener listener) {
		if (listener == null) listeners.remove(tag);
		else listeners.put(tag, listener);
	}

	/** Reports initPrepare then initSuccess to every listener registered at the time of the call. */
	public void init(Activity activity, String appId, String appName, String appVersion) {
		for (VccAdsListener listener : listeners.values()) {
			handler.post(() -> {
				listener.initPrepare();
				listener.initSuccess();
			});
		}
	}

	public void setDeviceId(String deviceId) {
	}

	public void initWelcome(int icon, String title, String backgroundColor, String textColor, String closeIconColor,
			int timeShow, int timeDelay, int timeAnimation) {
	}

	public void adSetupView(String tag, View container, VccScrollHandler scrollHandler, VccOnTouchHandler touchHandler) {
	}

	public void adSetupView(String tag, View container, VccScrollHandler scrollHandler, VccOnTouchHandler touchHandler,
			View container2) {
	}

	public void adRequest(String tag, String requestId, List<String> adIds) {
		adRequest(tag, requestId, adIds, "1", null, null, "0");
	}

	public void adRequest(String tag, String requestId, List<String> adIds, String positionType, String pageUrl,
			String path, String isDetail) {
		for (String adId : adIds) noAd(tag, requestId, adId);
	}

	/** Fills one ad slot inside the container: never, as no ad is served. */
	public void adAdd(View container, String tag, String requestId, String adId) {
		noAd(tag, requestId, adId);
	}

	public void adDisable(String tag, String requestId, String adId) {
	}

	public void destroy() {
		listeners.clear();
	}

	private void noAd(String tag, String requestId, String adId) {
		VccAdsListener listener = listeners.get(tag);
		if (listener == null) return;
		handler.post(() -> listener.adRequestFail(tag, requestId, adId, NO_AD));
	}
}
