// Stand-in: the entry point of the Facebook SDK 4+ that the current app starts. The served
// Facebook core (4.x/5.x) can't share the class path with the Facebook SDK 3.x that the older
// reader is built on (the same classes in other forms), and its app events are analytics: nothing is sent.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private FacebookSdk() {
	}

	/**
	 * Does nothing, unlike the SDK, which initializes itself from the context.
	 */
	public static void sdkInitialize(Context applicationContext) {
	}
}
