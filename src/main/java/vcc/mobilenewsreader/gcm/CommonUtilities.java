/*
 * Holds the GCM server base path and the in-app broadcast that reports a received message.
 */
package vcc.mobilenewsreader.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * GCM helpers shared by the service and the activity: the app server's address and the broadcast
 * that tells the screen a message arrived.
 */
public final class CommonUtilities {

	/** The app server that keeps the registration ids, under the one setting backend.url. */
	static final String SERVER_URL = System.getProperty("backend.url", "http://127.0.0.1:8080") + "/oldreader/gcm";

	/**
	 * Receivers must register for this action string to get displayMessage broadcasts.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "vcc.mobilenewsreader.genk.DISPLAY_MESSAGE";

	/** Sends the message's extras to the screen (MainActivity updates its unread badge). */
	public static void displayMessage(Context context, Bundle extras) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		// Null extras send a bare intent with no data.
		if (extras != null) intent.putExtras(extras);
		// Limiting the intent to this package keeps the broadcast within the app's own receivers.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
