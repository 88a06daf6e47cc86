/*
 * Shows a short toast with a fixed message in a fixed activity when run.
 */
package vcc.mobilenewsreader.helper;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a message to the user as a toast; posted to the UI thread's handler by the workers.
 */
public class ShowMessenger implements Runnable {
	private String message;
	private Activity activity;

	public ShowMessenger(String message, Activity activity) {
		this.message = message;
		this.activity = activity;
	}

	@Override
	public void run() {
		// Toasts must be shown from the UI thread, which is why this is posted there.
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
