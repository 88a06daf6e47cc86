/*
 * Robolectric tests of SplashActivity's start-up decision, using configs that AppDriver.putConfig
 * serves from the test backend. A forced update newer than the build shows a dialog with no cancel
 * button and holds the splash until its confirm button is pressed. Configs that lack the update or
 * app sections, that carry an older version, or that force the build's own version all let the
 * splash move on to MainActivity without a showing dialog. So does a launch with no active
 * network.
 */
package vcc.mobilenewsreader.mutilappnews.view.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vcc.mobilenewsreader.mutilappnews.AppDriver;
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();

	@Test
	public void aForcedUpdateShowsItsDialogWithoutCancelAndTheSplashWaits() throws Exception {
		// Version 390 with is_forced_update set to "1" is the case that must block. The same flag
		// on 381 in the next test does not block.
		AppDriver.putConfig(server.backend.url(), "{\"update\":{\"version\":\"390\",\"is_forced_update\":\"1\",\"titleUpdate\":\"Bản mới\","
				+ "\"update_url\":\"https://play.google.com/store/apps/details?id=vcc.mobilenewsreader.genk\"}}");
		Activity splash = AppDriver.launch().get();
		assertTrue(AppDriver.settle(() -> ShadowDialog.getLatestDialog() != null));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		// With the negative button gone, the only way out of a forced update is to confirm it.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// Two seconds of idle time would be enough for the splash to move on if the dialog did not
		// hold it.
		AppDriver.idle(2000);
		assertNull("no way past it", shadowOf(splash).peekNextStartedActivity());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirm button ends with the splash finishing, which may take a few looper turns, so
		// the test waits for it.
		AppDriver.settle(splash::isFinishing);
		assertTrue("confirming opens the store and closes the app", splash.isFinishing());
	}

	@Test
	public void aConfigWithoutUpdateOrAppSettingsStillMovesOnToTheMainScreen() throws Exception {
		// Each config is tried on a fresh launch: one with only app settings, one with an older
		// version, and one forcing version 381.
		for (String config : new String[] {"{\"timeThumnail\":\"600\"}", "{\"update\":{\"version\":\"300\"}}",
				"{\"update\":{\"version\":\"381\",\"is_forced_update\":\"1\"}}"}) {
			AppDriver.putConfig(server.backend.url(), config);
			Activity splash = AppDriver.launch().get();
			// The config text is the assertion message, so a failure names the config that
			// stalled.
			assertTrue(config, AppDriver.settle(() -> shadowOf(splash).peekNextStartedActivity() != null));
			assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
			// Passes when no dialog was ever created, or when the latest one is not showing.
			assertFalse(config, ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void withNoNetworkTheSplashStillMovesOnToTheMainScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network is how Robolectric's ConnectivityManager reports being offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity splash = AppDriver.launch().get();
		assertTrue(AppDriver.settle(() -> shadowOf(splash).peekNextStartedActivity() != null));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
