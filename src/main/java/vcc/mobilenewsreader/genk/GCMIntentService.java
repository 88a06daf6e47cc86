package vcc.mobilenewsreader.genk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import vcc.mobilenewsreader.activity.MainActivity;
import vcc.mobilenewsreader.gcm.CommonUtilities;
import vcc.mobilenewsreader.gcm.ServerUtilities;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.Preference;

/**
 * Get the GCM Push Notification
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	/** Notification's data */
	private static final String NO = "0";
	private static final String YES = "1";
	private static final String ALERT = "alert";
	private static final String TYPE = "type";
	private static final String SOUND = "sound";
	private static final String VIBRATE = "vibrate";

	/**
	 * Static, so the count survives across messages and each shown notification gets the next id;
	 * an id that is reused replaces the notification already shown under it.
	 */
	private static int countNotify = 0;

	public GCMIntentService() {
		// The GCM base service is built with this sender id, so it must match the sender the
		// server pushes from.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		ServerUtilities.register(context, registrationId);
	}

	/**
	 * Method call on device unregisterd.
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		ServerUtilities.unregister(context, registrationId);
	}

	/**
	 * Method call on Received GCM message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message. Extras: " + intent.getExtras());

		// The "badge" extra is taken as a decimal count; if it is missing or not a number,
		// parseInt throws and the message is dropped before it is shown.
		String CountUnread = intent.getExtras().getString("badge");

		Preference mPref = new Preference(context);
		int numUnread = mPref.getNumberUnread();

		// Unread counts build up across messages; this adds the new count and does not replace the
		// old one.
		mPref.setNumberUnread(numUnread + Integer.parseInt(CountUnread));

		CommonUtilities.displayMessage(context, intent.getExtras());

		// The message is always passed to displayMessage, but a status-bar notification is only
		// posted when the user has notifications turned on.
		boolean isNotified = mPref.IsNotified();
		if (isNotified) {
			generateNotification(context, intent.getExtras());
			countNotify++;
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// The formatted string is built and then thrown away, so deleted messages end up only in
		// the log.
		getString(R.string.gcm_deleted, total);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, Bundle message) {
		int icon = Constant.LOGO_NOTIFY;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The alert text is used both as the ticker and as the notification body.
		String getMessage = message.getString(ALERT);

		String getType = message.getString(TYPE);
		// A type, sound or vibrate value that is missing counts as NO, so the equals checks below
		// never see null.
		if (getType == null)
			getType = NO;

		String getSound = message.getString(SOUND);
		if (getSound == null)
			getSound = NO;

		String getVibrate = message.getString(VIBRATE);
		if (getVibrate == null)
			getVibrate = NO;

		Notification notification = new Notification(icon, getMessage, when);

		String title = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context, MainActivity.class);
		// MainActivity reads this action to tell a push launch apart from a normal start; the
		// whole push bundle is passed along with it.
		notificationIntent.setAction("vn.vccorp.notify.breakingnews");
		notificationIntent.putExtras(message);

		Log.i(TAG, "generateNotification bundle: " + message);

		// set intent so it does not start a new activity
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The low 28 bits of the clock give each PendingIntent its own request code, so
		// FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification that is
		// still shown.
		int unique = (int) (System.currentTimeMillis() & 0xfffffff);
		PendingIntent intent = PendingIntent.getActivity(context, unique,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// set the latest event information to contentIntent
		notification.setLatestEventInfo(context, title, getMessage, intent);
		// The notification is removed once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Both branches set the same flags, so the type value has no effect on lights, vibration
		// or sound yet.
		if (getType.equals(YES)) {
			notification.defaults |= Notification.DEFAULT_LIGHTS;

			if (getVibrate.equals(YES))
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			if (getSound.equals(YES)) {
				Uri alarmSound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				notification.sound = alarmSound;
			}
		} else {
			notification.defaults |= Notification.DEFAULT_LIGHTS;

			if (getVibrate.equals(YES))
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			if (getSound.equals(YES)) {
				Uri alarmSound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				notification.sound = alarmSound;
			}
		}

		// Send notification
		notificationManager.notify(countNotify, notification);
	}
}
