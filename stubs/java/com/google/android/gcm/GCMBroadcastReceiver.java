// Stand-in: GCMBroadcastReceiver of Google's old GCM client helper (gcm.jar; no registry serves it): it hands GCM's
// intents to the app's <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		// Starts the service without the wake lock the helper takes for it.
		context.startService(intent);
		setResult(-1 /* Activity.RESULT_OK */, null, null);
	}
}
