/*
 * Keeps the SDK's last notifications in one static field shared by every caller; clear resets it
 * to null.
 */
package vcc.sohasdk.util;

import android.content.Context;

import vcc.sohasdk.model.notification.NotificationsDTO;

/**
 * SDK-wide state: the notifications last shown by the floating button.
 */
public class MyData {
	public static NotificationsDTO notificationsDTO = null;

	/**
	 * The context is not kept.
	 */
	public MyData(Context context) {
	}

	public static void clear() {
		notificationsDTO = null;
	}
}
