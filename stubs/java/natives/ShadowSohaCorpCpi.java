// Stand-in: the native tracking library SohaCorpCpi behind com.tormerex.tracking.SohaCorpCpi (its
// servers and campaigns live in the .so, which no registry serves), as a Robolectric shadow named in
// src/test/resources/robolectric.properties. It sends nothing, so every log call answers false.
package natives;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.tormerex.tracking.SohaCorpCpi;

@Implements(SohaCorpCpi.class)
public class ShadowSohaCorpCpi {

	/** Replaces System.loadLibrary("SohaCorpCpi"). */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	public static boolean sendLogInstall(Context context, String campaign) {
		return false;
	}

	@Implementation
	public static boolean sendLogClickBanner(Context context, String campaign, String position, String title, String siteId) {
		return false;
	}

	@Implementation
	public static boolean sendLogAction(Context context, String action, String catId) {
		return false;
	}
}
