// Stand-in: the Facebook SDK 4+ app-events logger (see com.facebook.FacebookSdk): analytics, nothing is sent.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
	private AppEventsLogger() {
	}

	/**
	 * Empty: the SDK logs an activation event here.
	 */
	public static void activateApp(Application application) {
	}
}
