/*
 * Puts the reader into the state it has after LoadingActivity, then starts MainActivity as the app
 * does and exposes its activity, home fragment and preferences to tests. The constructor must run
 * before start. It resets the account SDK singleton and the SDK's notifications, mounts external
 * storage and makes AsyncTasks run at once. It also fetches the config and dynamic menu from the
 * back end into the preferences.
 */
package vcc.mobilenewsreader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import unnamed.JsonParser;
import vcc.mobilenewsreader.activity.MainActivity;
import vcc.mobilenewsreader.fragment.HomeFragment;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.ConnectHelper;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.Preference;
import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.util.MyData;

/** The old reader started as the app starts it, for the tests of its jobs: the cached config and menu, a fresh account SDK. */
public final class OldReaderScreens {
	/** An account SDK user (as the SDK's own tests sign one in). */
	public static final String USER = "{\"token\":\"tk1\",\"vietid_token\":\"vt1\",\"user\":{\"id\":\"7\",\"username\":\"an\",\"email\":\"an@mail.example\",\"full_name\":\"Nguyen An\",\"mobile_number\":\"0912345678\"}}";

	public ActivityController<MainActivity> controller;
	public MainActivity main;
	public HomeFragment home;
	public final Preference pref;

	public OldReaderScreens() throws Exception {
		// The back end must be running before the two reads below go to Constant's address.
		OldReaderBackend.get();
		// Clears the SDK's static instance, so nothing an earlier test set on it carries over.
		ReflectionHelpers.setStaticField(SohaSDK.class, "instance", null);
		MyData.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// Every AsyncTask now runs inline on the thread that executes it, so the reader's tasks
		// finish without stepping the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		pref = new Preference(RuntimeEnvironment.getApplication());
		// Fetched with the app's own reader, so the cached text is exactly what the back end
		// serves.
		pref.setAppConfig(ConnectHelper.readUrlNew(Constant.HOST_API + "?config=config"));
		pref.setAppMenuMobileTodo(ConnectHelper.readUrlNew(Constant.DYNAMIC_MENU));
	}

	public static UserDTO user(String json) {
		return new JsonParser().fromJson(json, UserDTO.class);
	}

	public OldReaderScreens start() {
		// setup drives the activity through create, start, resume and visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// Runs the posted main-thread work, so the fragment is attached before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		return this;
	}

	/** Opens an article as a tap on its link in the home page does, and waits until it shows. */
	public void read(String url) throws InterruptedException {
		// Calls the home web view's client directly, because Robolectric loads no real page that
		// could fire it.
		shadowOf(home.mMyWeb).getWebViewClient().shouldOverrideUrlLoading(home.mMyWeb, url);
		OldReaderBackend.waitFor(() -> shadowOf(home.mMyWebviewDetail).getLastLoadDataWithBaseURL() != null);
	}
}
