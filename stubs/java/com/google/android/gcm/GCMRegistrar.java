// Stand-in: GCMRegistrar of Google's old GCM client helper (gcm.jar; no registry serves it), with only the members
// the old reader calls. The registration id and the "registered on server" flag are kept in preferences;
// register() makes an id and hands it to the app's GCMIntentService, as the GCM service would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/**
	 * No app-version check, unlike the helper, which gives an empty id once the app's version has
	 * changed.
	 */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Ignores the sender ids and never contacts GCM: a random UUID becomes the id.
	 */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
		context.startService(intent);
	}

	/**
	 * No expiry, unlike the helper's lifespan check.
	 */
	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	public static void onDestroy(Context context) {
		// the real helper unregisters its retry receiver here; the stand-in registers none
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
