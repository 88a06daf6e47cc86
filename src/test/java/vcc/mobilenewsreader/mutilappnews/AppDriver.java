/*
 * Helpers shared by the multi-app tests for running the real app under Robolectric against a local
 * Backend. Server wraps each test: it starts Backend with 0, and afterwards stops it, resets
 * ViewUtils' tap time and puts back the saved system property. settle and idle move the paused
 * main looper in 100 ms steps and sleep between steps, so the back-end's threads and the app's
 * network callbacks get real time too. launch, follow and startMain open screens as the system
 * would, and tab and pull reach into them.
 */
package vcc.mobilenewsreader.mutilappnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils;
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity;

/** Starts the app as the launcher does and lets it run (main looper and the back-end's threads) until a condition holds. */
public final class AppDriver {
	private AppDriver() {
	}

	/** The back-end stand-in around each test: started before it, stopped after it, the setting and the tap throttle put back. */
	public static final class Server extends ExternalResource {
		public Backend backend;
		/**
		 * Value of the Backend.SETTING property before the test; null when it was unset.
		 */
		private String setting;

		@Override
		protected void before() throws Throwable {
			setting = System.getProperty(Backend.SETTING);
			backend = Backend.start(0);
		}

		@Override
		protected void after() {
			backend.stop();
			forgetTaps();
			// An unset property is left as the test left it, not cleared.
			if (setting != null) System.setProperty(Backend.SETTING, setting);
		}
	}

	/** Lets the app run until the condition holds (at most 10 s of waiting). */
	public static boolean settle(BooleanSupplier until) {
		// The deadline is wall-clock time, not looper time: each round moves the looper 100 ms,
		// then sleeps 20 ms of real time.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Checked only after an idle step, so even a condition already true costs one 100 ms
			// step.
			if (until.getAsBoolean()) return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and gives up early, reporting false.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		// One last check after the deadline, so a condition that became true during the final
		// sleep still counts.
		return until.getAsBoolean();
	}

	/**
	 * Forgets the last tap ViewUtils let through (it lets one a half second through): the clock starts
	 * again with each test, while ViewUtils keeps the time of the tests before.
	 */
	public static void forgetTaps() {
		try {
			// lastClickTime is private in ViewUtils, hence the reflection. -1000 lies more than
			// half a second before a clock restarting near 0, so the next test's first tap gets
			// through.
			Field last = ViewUtils.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(ViewUtils.getInstance(), -1000);
		} catch (ReflectiveOperationException e) {
			// A missing field surfaces as a test failure, not as a silent skip.
			throw new AssertionError(e);
		}
	}

	/** Lets the app run for the given time of its clock (the back-end's threads meanwhile). */
	public static void idle(int millis) {
		// Integer division: 250 ms runs two 100 ms steps, and anything under 100 runs none.
		for (int i = 0; i < millis / 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is set again, but the loop carries on.
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * A finger pulls the view down from near its top by 300 dp, as a user pulls a list to refresh it. A
	 * started spinner tells its listener from its view's onAnimationEnd, which a device's drawing calls at
	 * the animation's end and Robolectric's animations don't: the driver calls it in the drawing's place.
	 */
	public static void pull(ViewGroup view) {
		// Horizontal middle of the view; y starts at 1, just below its top edge.
		float x = view.getWidth() / 2f;
		// 300 dp in pixels, for example 600 px at density 2.
		float distance = 300 * view.getResources().getDisplayMetrics().density;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 1, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 10 ms apart, each a tenth further, so the drag is steady; the up event at
			// 110 ms ends at the full distance.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, 1 + distance * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, 1 + distance, 0));
		// Any child with an animation still attached gets onAnimationEnd through reflection, since
		// that method is protected in View.
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i).getAnimation() == null) continue;
			try {
				Method end = View.class.getDeclaredMethod("onAnimationEnd");
				end.setAccessible(true);
				end.invoke(view.getChildAt(i));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The activity the manifest names for MAIN/LAUNCHER, started with that intent. */
	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first match; an app without a launcher entry makes get(0) throw.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
		String name = found.get(0).activityInfo.name;
		// The explicit component makes buildActivity start exactly that class, still carrying the
		// launcher action and category.
		intent.setClassName(RuntimeEnvironment.getApplication(), name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Replaces the back-end's remote config (as its admin side does). */
	public static void putConfig(String url, String json) throws IOException {
		// Opening the response stream sends the PUT, and it throws an IOException when the
		// back-end answers with an error status.
		HttpURLConnection connection = (HttpURLConnection) new URL(url + "/config/config").openConnection();
		connection.setRequestMethod("PUT");
		connection.setDoOutput(true);
		connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		connection.getInputStream().close();
	}

	/** The main screen, opened with the intent (as the splash or a link opens it), with its home feed loaded. */
	public static ActivityController<MainActivity> startMain(Intent intent) {
		// Clears the tap throttle before the new screen opens. The wait for more than five feed
		// items returns nothing the caller sees, so callers assert on their own.
		forgetTaps();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		RecyclerView feed = main.get().findViewById(R.id.rcl_timeline);
		settle(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 5);
		return main;
	}

	/** The main screen's tab page of the given type (the tabs live in MainFragment's pager). */
	public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
		// Looks one level down only, at the child fragments of top fragments, where the pager's
		// pages are.
		for (Fragment screen : main.getSupportFragmentManager().getFragments()) {
			for (Fragment page : screen.getChildFragmentManager().getFragments()) {
				if (type.isInstance(page)) return type.cast(page);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	/** Starts the activity that the given one started last (the next screen), as the system does. */
	public static ActivityController<? extends Activity> follow(Activity from) throws ClassNotFoundException {
		// Pops the last started intent; if none was started, next is null and the lookup throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}
}
