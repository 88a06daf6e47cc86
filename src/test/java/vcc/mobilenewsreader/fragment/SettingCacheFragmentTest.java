/*
 * Checks the cache settings screen against the Preference store that the fragment writes to. It
 * first fetches the app config from Constant.HOST_API and saves it, then builds MainActivity, adds
 * the fragment and runs the looper so its views exist. Toggle and radio clicks are read back
 * through a second Preference over the same application. The delete row is confirmed through its
 * alert dialog, and the test then waits for a planted file to vanish from the cache folder.
 */
package vcc.mobilenewsreader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import vcc.mobilenewsreader.OldReaderBackend;
import vcc.mobilenewsreader.activity.MainActivity;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.ConnectHelper;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.MyApplication;
import vcc.mobilenewsreader.utils.Preference;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SettingCacheFragmentTest {

	@Test
	public void setsAutoCacheNetworkAndSizeAndDeletesTheCache() throws Exception {
		// Called for its effect only, before the config is read from Constant.HOST_API.
		OldReaderBackend.get();
		Preference pref = new Preference(RuntimeEnvironment.getApplication());
		pref.setAppConfig(ConnectHelper.readUrlNew(Constant.HOST_API + "?config=config"));
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.addContent(new SettingCacheFragment());
		shadowOf(Looper.getMainLooper()).idle();

		// Turning auto-cache on also turns Wi-Fi mode on and reveals the mode row, so one click is
		// checked against three results.
		activity.findViewById(R.id.tob_auto_cache).performClick();
		assertTrue(pref.IsAutoCache());
		assertTrue(pref.IsWifiMode());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lil_modes).getVisibility());
		activity.findViewById(R.id.tob_3g_mode).performClick();
		assertTrue(pref.Is3GMode());
		activity.findViewById(R.id.rab_300).performClick();
		assertEquals(300, pref.getCacheSize());

		final File cacheDir = activity.getNewsCache().getStorageDir();
		// mkdirs comes first because the storage folder may not exist yet, and createNewFile
		// throws when the parent is missing.
		new File(cacheDir, "x.news").getParentFile().mkdirs();
		new File(cacheDir, "x.news").createNewFile();
		activity.findViewById(R.id.rel_delete_cache).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the auto-cache the toggles started may write the folder again afterwards: the file shows the delete ran
		final File cached = new File(cacheDir, "x.news");
		// waitFor polls until the file is gone; assertFalse then fails the test if it never went.
		OldReaderBackend.waitFor(() -> !cached.exists());
		assertFalse(cached.exists());
	}
}
