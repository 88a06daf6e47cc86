/*
 * Runs push messages through the app's GCM path under Robolectric. An ordered broadcast reaches
 * the GCM receiver, the receiver asks for GCMIntentService, and run builds that service with the
 * recorded intent. The test first lets the service finish registration. It then checks that one
 * push sets the unread count and badge and posts one notification, and that tapping it opens the
 * article and lowers the count. Finally, after the menu toggle, a second push must add no
 * notification.
 */
package vcc.mobilenewsreader.genk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vcc.mobilenewsreader.OldReaderBackend;
import vcc.mobilenewsreader.OldReaderScreens;
import vcc.mobilenewsreader.activity.MainActivity;
import vcc.mobilenewsreader.utils.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GCMIntentServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** A message as GCM sends it (an ordered broadcast to the app's GCM receiver), then the service the receiver starts, run by the system. */
	private void deliver(Intent intent) {
		// Adds the package name as category, as GCM deliveries carry it, so the app's GCM receiver
		// matches. The idle then lets the receiver run on the main looper before the service is
		// looked up.
		app.sendOrderedBroadcast(intent.addCategory(app.getPackageName()), null);
		shadowOf(Looper.getMainLooper()).idle();
		run();
	}

	/** Runs the GCMIntentService the app last asked the system to start. */
	private void run() {
		Intent started;
		// Skips other started services. If none matches, started becomes null and the loop
		// condition throws a NullPointerException.
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!GCMIntentService.class.getName().equals(started.getComponent().getClassName()));
		// startCommand(0, 1) passes no flags and start id 1 to onStartCommand, as the system would
		// for a first start.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
	}

	private Intent message(String badge, String link) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("badge", badge).putExtra("alert", "Tin mới")
				.putExtra("vibrate", "1").putExtra("link", link);
	}

	@Test
	public void registersThenCountsShowsAndOpensAPushedArticleAndTheMenuTurnsNotificationsOff() throws Exception {
		OldReaderScreens screens = new OldReaderScreens().start();
		MainActivity main = screens.main;
		// Runs the GCMIntentService start the launch requested, then waits until GCMRegistrar
		// marks the app registered on the server.
		run();
		OldReaderBackend.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));

		String url = OldReaderBackend.get().url() + "/genk/internet/mang-5g.chn";
		// The badge "3" must become both the stored unread count and the circle's text.
		deliver(message("3", url));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		OldReaderBackend.waitFor(() -> screens.pref.getNumberUnread() == 3 && main.findViewById(R.id.rel_notify_circle).getVisibility() == View.VISIBLE
				&& !shadowOf(manager).getAllNotifications().isEmpty());
		assertEquals("3", ((android.widget.TextView) main.findViewById(R.id.tev_notify_circle)).getText().toString());
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The saved intent of the notification's PendingIntent is handed to the running activity
		// as a new intent, as a tap would deliver it.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		screens.controller.newIntent(tap);
		OldReaderBackend.waitFor(() -> shadowOf(screens.home.mMyWebviewDetail).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(screens.home.mMyWebviewDetail).getLastLoadDataWithBaseURL().data.contains("1 Gbps"));
		// Opening one pushed article lowers the unread count from 3 to 2.
		assertEquals(2, screens.pref.getNumberUnread());

		((ToggleButton) main.findViewById(R.id.rel_notify_setting_on_off)).performClick();
		deliver(message("1", url));
		// Still one notification: with notifications switched off in the menu, the second message
		// posts none.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
	}
}
