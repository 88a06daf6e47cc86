/*
 * Checks LoadingActivity's two starts. Online, it fetches the config and dynamic menu into
 * Preference, opens MainActivity and finishes. Offline, it opens MainActivity only when a config
 * was cached earlier, and otherwise shows the require-internet alert.
 */
package vcc.mobilenewsreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import vcc.mobilenewsreader.OldReaderBackend;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.MyApplication;
import vcc.mobilenewsreader.utils.Preference;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LoadingActivityTest {

	@Before
	public void setUp() throws Exception {
		OldReaderBackend.get();
	}

	/**
	 * Polls at most 500 rounds of 100 ms of looper time plus 20 ms of real sleep. It stops at the
	 * first started activity or alert, so it returns null when an alert appeared without an
	 * activity, or after all rounds.
	 */
	private Intent startedAfterLoading(LoadingActivity activity) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null || ShadowAlertDialog.getLatestAlertDialog() != null) return next;
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void onlineLoadsMenuAndConfigThenOpensMain() throws Exception {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent next = startedAfterLoading(activity);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Preference pref = new Preference(activity);
		// The cached config and menu are each recognised by a key they hold.
		assertTrue(pref.getAppConfig().contains("\"top_menu\""));
		assertTrue(pref.getAppMenuMobileTodo().contains("\"update\""));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlineOpensMainWithTheCachedConfigOrElseShowsTheAlert() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// No active network for the rest of this test; each test gets a fresh application, so no
		// config is cached yet.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// With nothing cached, the alert shows on the first idle.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(context.getString(R.string.lblRequireInternet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Any cached config is enough for this path; this one holds only an id.
		new Preference(context).setAppConfig("{\"id\":1}");
		activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Advances the looper by one second, so work the activity posted with a delay also runs.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
