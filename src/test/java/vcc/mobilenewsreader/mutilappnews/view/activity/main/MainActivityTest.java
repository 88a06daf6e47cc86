/*
 * End-to-end Robolectric tests of MainActivity, driven through AppDriver with the server rule in
 * place. One test sends the activity's reload and resume broadcasts and advances the main looper's
 * clock. It checks that only an absence longer than the configured timeThumnail restarts the app
 * from SplashActivity. The other goes from the splash to the home feed and opens an article. It
 * then presses back twice: the first press returns to the feed, and the second closes the app.
 */
package vcc.mobilenewsreader.mutilappnews.view.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vcc.mobilenewsreader.mutilappnews.AppDriver;
import vcc.mobilenewsreader.mutilappnews.R;
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.StandardNewsHolder;
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants;
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils;
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil;
import vcc.mobilenewsreader.mutilappnews.view.activity.splash.SplashActivity;
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.DetailNewsFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.main.MainFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * As a JUnit rule, the server is set up before and torn down after every test in this class.
	 */
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();

	@Test
	public void aLongTimeInTheBackgroundStartsTheAppAgainFromTheSplashAndComingBackInTimeDoesNot() {
		MainActivity main = AppDriver.startMain(new Intent()).get();
		// With 60 saved as timeThumnail, the timings below bracket it: 30 seconds away then a
		// resume does nothing, while 61 seconds with no resume restarts the app.
		PrefsUtil.getInstance(main).savePref(AppConstants.KeySharePreferences.CONFIG_RESPONSE, "{\"timeThumnail\":\"60\"}");
		CommonUtils.setIsReload(true);
		// Clears what startMain itself launched, so the checks below see only activities started
		// because of the broadcasts.
		shadowOf(main).clearNextStartedActivities();

		main.sendBroadcast(new Intent("ACTION.REALOAD.ALLAPP"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		main.sendBroadcast(new Intent("ACTION.RESUME.ALLAPP"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// The resume broadcast at 30 seconds cancels the restart that the first reload broadcast
		// scheduled, even though 90 seconds pass in all.
		assertNull(shadowOf(main).getNextStartedActivity());

		main.sendBroadcast(new Intent("ACTION.REALOAD.ALLAPP"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// This time no resume arrives, and 61 seconds is one past the 60 configured.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		// The main activity finishes itself as it hands over to the splash, so the app restarts
		// from scratch.
		assertTrue(main.isFinishing());
	}

	@Test
	public void theBackKeyLeavesAnArticleForTheFeedWithItsRelatedNewsAndOnTheMainScreenClosesTheApp() throws Exception {
		Activity splash = AppDriver.launch().get();
		// The splash moves on only after its own startup work, so the test waits until it has
		// asked for its next activity. AppDriver.follow then starts that activity.
		assertTrue(AppDriver.settle(() -> shadowOf(splash).peekNextStartedActivity() != null));
		MainActivity main = (MainActivity) AppDriver.follow(splash).get();
		RecyclerView feed = main.findViewById(R.id.rcl_timeline);
		// The feed fills in after loading, and position 1 is expected to hold a standard article
		// row.
		assertTrue(AppDriver.settle(() -> feed.findViewHolderForAdapterPosition(1) instanceof StandardNewsHolder));
		View article = feed.findViewHolderForAdapterPosition(1).itemView;
		article.performClick();
		assertTrue(AppDriver.settle(() -> main.getNavigationManager().getCurrentFragment() instanceof DetailNewsFragment));

		pressBack(main);
		// The related-news view is looked up on the same row view that was tapped, which the feed
		// shows again on return.
		View relation = article.findViewById(R.id.ll_relation);
		assertTrue("back on the feed, the article's related news show", AppDriver.settle(() ->
				main.getNavigationManager().getCurrentFragment() instanceof MainFragment && relation.getVisibility() == View.VISIBLE));
		pressBack(main);
		// On the main screen the back key finishes the activity and leaves MainFragment as the
		// current fragment.
		assertTrue("the app closes on the main screen", main.isFinishing());
		assertTrue(main.getNavigationManager().getCurrentFragment() instanceof MainFragment);
	}

	/** The back key, down and up, as the device sends it to the window. */
	private static void pressBack(Activity activity) {
		// Both events are sent because Android's Activity starts tracking the back key on key down
		// and only acts on it at key up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
