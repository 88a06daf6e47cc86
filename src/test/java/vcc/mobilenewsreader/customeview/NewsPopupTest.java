/*
 * Drives the hot-news popup opened from the notify icon: openPopup finds its list among the views
 * held by Robolectric's window manager, and click picks a row by title. A row for another app
 * opens that app's store page while the app isn't installed. Once a launcher activity exists, the
 * row launches it with a breaking-news action and the article link instead. A row for this app
 * loads the article into the reader's detail WebView.
 */
package vcc.mobilenewsreader.customeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import vcc.mobilenewsreader.OldReaderBackend;
import vcc.mobilenewsreader.OldReaderScreens;
import vcc.mobilenewsreader.entity.TopNews;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NewsPopupTest {

	/**
	 * After the click, the main looper is advanced 400 ms of fake time. Then every window view,
	 * not app.main, is searched for liv_all_news until its adapter holds exactly three items.
	 */
	private static ListView openPopup(OldReaderScreens app) throws InterruptedException {
		app.main.findViewById(R.id.imv_notify_news).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// A one-element array lets the lambda hand the found list back out.
		ListView[] list = new ListView[1];
		OldReaderBackend.waitFor(() -> {
			WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
			for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
				if (view.findViewById(R.id.liv_all_news) != null) list[0] = view.findViewById(R.id.liv_all_news);
			}
			return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 3;
		});
		return list[0];
	}

	/**
	 * Matches TopNews.Title exactly, so titles must equal the backend's data. An unknown title
	 * fails the test rather than clicking another row.
	 */
	private static void click(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((TopNews) list.getAdapter().getItem(i)).Title)) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no item " + title);
	}

	@Test
	public void hotNewsOfThisAppOpenInTheReaderOthersLaunchTheirAppOrItsStorePage() throws Exception {
		OldReaderScreens app = new OldReaderScreens().start();
		ListView list = openPopup(app);
		click(list, "Bí quyết nấu ăn");
		// No afamily activity is known to the package manager yet, so the click opens the store
		// page for its package.
		assertEquals("market://details?id=vcc.mobilenewsreader.afamily", shadowOf(app.main).getNextStartedActivity().getDataString());

		ComponentName afamily = new ComponentName("vcc.mobilenewsreader.afamily", "vcc.mobilenewsreader.afamily.Main");
		// Registering the activity with a MAIN/LAUNCHER filter makes the same row launch it
		// directly on the second click.
		shadowOf(app.main.getPackageManager()).addActivityIfNotPresent(afamily);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.main.getPackageManager()).addIntentFilterForActivity(afamily, launcher);
		click(list, "Bí quyết nấu ăn");
		Intent launched = shadowOf(app.main).getNextStartedActivity();
		assertEquals(afamily, launched.getComponent());
		assertEquals("vn.vccorp.notify.breakingnews", launched.getAction());
		assertEquals(OldReaderBackend.get().url() + "/afamily/nau-an.chn", launched.getStringExtra("link"));

		// This app's row stays in the reader, so the detail WebView's loaded data must contain
		// text from that article.
		click(list, "Mạng 5G phủ sóng");
		OldReaderBackend.waitFor(() -> shadowOf(app.home.mMyWebviewDetail).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(app.home.mMyWebviewDetail).getLastLoadDataWithBaseURL().data.contains("1 Gbps"));
	}
}
