// Stand-in: the Solvevia player SDK's extensions (com.solvevia.playerexts), which no registry serves
// (VCCPlayer.java beside it in src/main/java is the project's own): the player's licence. The
// vendor's licence server can't be reached, so initialisation fails and the licence check always
// refuses: VCCPlayer then refuses to play.
package com.solvevia.playerexts;

import android.content.Context;

import com.solvevia.playercores.drm.DefaultDrmSessionManager;
import com.solvevia.playercores.drm.FrameworkMediaCrypto;
import com.solvevia.playercores.upstream.BandwidthMeter;
import com.solvevia.playercores.upstream.DefaultBandwidthMeter;
import com.solvevia.playerexts.callbacks.OnConfigListener;
import com.solvevia.playerexts.entities.PlayerSource;
import com.solvevia.playerexts.enums.ConfigErrorType;

public class PlayerConfig {
	public static final BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

	private static PlayerConfig shared;

	public static PlayerConfig shared() {
		return shared;
	}

	public static void initialized(Context context, String appId, String secretKey, String version,
			OnConfigListener listener) {
		shared = new PlayerConfig();
		if (listener == null) return;
		listener.onPrepare();
		listener.onInitializing();
		listener.onInitFailed(ConfigErrorType.permissionDenied, "The player licence could not be verified");
	}

	public boolean isAllowUsingPlayer() {
		return false;
	}

	/** No DRM licence is granted without a player licence. */
	public DefaultDrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager(PlayerSource source) {
		return null;
	}
}
