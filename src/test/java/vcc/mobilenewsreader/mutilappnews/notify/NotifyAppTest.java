/*
 * Exercises notifications in the multi-app reader end to end. MainActivity is started through
 * AppDriver, and the test reads and drives the back-end over HTTP with get and post.
 * AppDriver.settle waits until both the screen and the back-end show the expected state. Each test
 * sets ANDROID_ID to device-1 first, so the back-end's records and the shared link carry that id.
 * Every controller a test starts is kept in started and torn down after the test, and the socket
 * client is disconnected, so the next test starts without leftover listeners or connections.
 */
package vcc.mobilenewsreader.mutilappnews.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import vcc.mobilenewsreader.mutilappnews.AppDriver;
import vcc.mobilenewsreader.mutilappnews.R;
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants;
import vcc.mobilenewsreader.mutilappnews.utils.ClientIO2;
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil;
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity;
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.RelationNewsBottomFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.notify.detail.NotiDetailFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.itemzone.ZoneFragment;

/** The inbox, the notified article, the live socket, the badge and push registration, through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class NotifyAppTest {
	/**
	 * The article id that every pushed intent points at; it is also used to rebuild the shared
	 * link's pgclid.
	 */
	private static final String ARTICLE = "20261214100001";
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();
	/**
	 * Filled by startMain and by the menu test; stop() pauses, stops and destroys each one in
	 * turn.
	 */
	private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	@Before
	public void start() {
		// The back-end's socket device list and push-token records are expected to name this id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// the menu test starts from the launcher, not AppDriver.startMain: a tap of a test before must not hold the throttle
		AppDriver.forgetTaps();
	}

	@After
	public void stop() {
		// the screens leave the event bus and close the socket as they do when the app closes
		for (ActivityController<? extends Activity> controller : started) controller.pause().stop().destroy();
		ClientIO2.getInstance(RuntimeEnvironment.getApplication()).disconnectSocket();
	}

	@Test
	public void inboxPagesByCursorMarksAnItemReadAndOpensIt() throws Exception {
		Activity main = startMain(new Intent());
		((ViewPager) main.findViewById(R.id.viewpager_main)).setCurrentItem(3);
		// Page 3 of the main pager, selected just above, is the inbox; its first load must give
		// ten rows.
		RecyclerView inbox = main.findViewById(R.id.rv_notification);
		assertTrue("first page", AppDriver.settle(() -> count(inbox) == 10));
		// A very large scroll reaches the last row, which must load five more rows after the
		// cursor, 15 in all.
		inbox.scrollBy(0, 100000);
		assertTrue("next page after the cursor", AppDriver.settle(() -> count(inbox) == 15));
		// Back at the top, the test waits for row 1 to be bound before clicking it, since
		// findViewHolderForAdapterPosition returns null for unbound rows.
		inbox.scrollToPosition(0);
		AppDriver.settle(() -> inbox.findViewHolderForAdapterPosition(1) != null);
		inbox.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertTrue("the article opens", AppDriver.settle(() -> current(main) instanceof NotiDetailFragment));
		// The read mark must reach the back-end, where the badge count drops to 9.
		assertTrue(AppDriver.settle(() -> get("/notify/badge").contains("\"badge\":9")));
	}

	@Test
	public void notifiedArticleAddsBreakingPagesSharesATaggedLinkAndShowsRelatedNews() throws Exception {
		// The push-built intent opens the article directly. The detail pager must get five pages,
		// and the push's own notification is marked read.
		Activity main = startMain(push("n002"));
		assertTrue(AppDriver.settle(() -> current(main) instanceof NotiDetailFragment));
		ViewPager pages = main.findViewById(R.id.vp_noti_detail_news);
		assertTrue("four breaking-news pages", AppDriver.settle(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 5));
		assertTrue("read mark from the push", AppDriver.settle(() -> get("/notify/badge").contains("\"badge\":9")));

		main.findViewById(R.id.btn_copy).performClick();
		long copied = SystemClock.elapsedRealtime();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		// Expected pgclid: URL-safe Base64 without padding of "_device-1_" followed by the article
		// id, matching the ANDROID_ID set in start().
		String pgclid = Base64.getUrlEncoder().withoutPadding().encodeToString(("_device-1_" + ARTICLE).getBytes(StandardCharsets.UTF_8));
		assertTrue(AppDriver.settle(() -> clipboard.hasPrimaryClip()));
		assertEquals("/chiec-dien-thoai-gap-moi-20261214100001.chn#utm_source=examplenews&utm_campaign=examplenews&utm_medium=examplenews&pgclid=" + pgclid,
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		TextView number = main.findViewById(R.id.tv_news_number);
		// Page 0 shows 3 related news; page 1 shows 2 in the next test.
		assertTrue("related news of page 0", AppDriver.settle(() -> "3".equals(number.getText().toString())));
		// the app takes one tap per half second (ViewUtils)
		AppDriver.settle(() -> SystemClock.elapsedRealtime() - copied >= 500);
		main.findViewById(R.id.btn_readmore).performClick();
		assertTrue(AppDriver.settle(() -> find(main, RelationNewsBottomFragment.class) != null));
	}

	@Test
	public void closingAfterASwipeLogsTheCloseOfThePageRead() throws Exception {
		Activity main = startMain(push("n002"));
		ViewPager pages = main.findViewById(R.id.vp_noti_detail_news);
		assertTrue(AppDriver.settle(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 5));
		// Moving to page 1 must load that page's own related news and make it the page whose close
		// is logged.
		pages.setCurrentItem(1);
		TextView number = main.findViewById(R.id.tv_news_number);
		assertTrue("page 1 keeps its own related news", AppDriver.settle(() -> "2".equals(number.getText().toString())));
		main.findViewById(R.id.btn_close).performClick();
		assertTrue(AppDriver.settle(() -> !(current(main) instanceof NotiDetailFragment)));
		// The close event must name page 1's article, not the one the push opened.
		assertTrue(AppDriver.settle(() -> get("/tracking/events?event=CloseDetail").contains("\"newsId\":\"20261214100002\"")));
	}

	@Test
	public void socketShowsAPushedPostAsANotificationAndARowAndDeletesBoth() throws Exception {
		Activity main = startMain(new Intent());
		// The socket has connected and sent device info once the back-end lists device-1.
		assertTrue("authentication and device info", AppDriver.settle(() -> get("/socket/devices").contains("device-1")));
		((ViewPager) main.findViewById(R.id.viewpager_main)).setCurrentItem(3);
		RecyclerView inbox = main.findViewById(R.id.rv_notification);
		assertTrue(AppDriver.settle(() -> count(inbox) == 10));

		// The back-end sends the post over the socket. The app must show it as one notification
		// with the message's title and as a new top inbox row, 11 rows in all.
		post("/notify/send", "{\"message\":{\"notification_id\":\"n100\",\"newsId\":\"20261214100003\",\"title\":\"Tin mới\",\"body\":\"Laptop\",\"contentType\":1}}");
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue("send-notification shows one", AppDriver.settle(() -> shadowOf(manager).getAllNotifications().size() == 1));
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Tin mới", shadowOf(shown).getContentTitle().toString());
		assertTrue("the live row", AppDriver.settle(() -> count(inbox) == 11 && inbox.findViewHolderForAdapterPosition(0) != null));
		assertEquals("Tin mới", ((TextView) inbox.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title_notify)).getText().toString());

		// Deleting by newsId must remove both the row and the notification.
		post("/notify/delete", "{\"newsId\":\"20261214100003\"}");
		assertTrue("news-dev removes the row", AppDriver.settle(() -> count(inbox) == 10));
		assertTrue("and its notification", AppDriver.settle(() -> shadowOf(manager).getAllNotifications().isEmpty()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // true text widths
	public void badgeRegistrationAndTheNotificationPermission() throws Exception {
		Activity main = startMain(new Intent());
		TabLayout tabs = main.findViewById(R.id.tabs_layout);
		// Tab 3's custom view holds the unread badge.
		TextView badge = tabs.getTabAt(3).getCustomView().findViewById(R.id.view_badge);
		// isLayoutRequested is false only once the text has been laid out, so getLayout below
		// reflects "10".
		assertTrue("unread count", AppDriver.settle(() -> "10".equals(badge.getText().toString()) && !badge.isLayoutRequested()));
		assertEquals("shown whole on one line", 2, badge.getLayout().getLineEnd(0));
		// VietID sign-in from the menu registers the stored push token
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// With notifications disabled, the token registered by the menu's sign-in must carry
		// settingNotificationType 0.
		shadowOf(manager).setNotificationsEnabled(false);
		PrefsUtil.getInstance(main).savePref(AppConstants.KeySharePreferences.TOKEN_FIREBASE, "token-1");
		((ViewPager) main.findViewById(R.id.viewpager_main)).setCurrentItem(4);
		// Page 4, selected above, is the menu; a click on its header starts the sign-in.
		main.findViewById(R.id.ll_root_nav_header).performClick();
		assertTrue(AppDriver.settle(() -> get("/notify/tokens").contains("\"tokenNotify\":\"token-1\"")));
		assertTrue(get("/notify/tokens").contains("\"deviceID\":\"device-1\",\"tokenNotify\":\"token-1\",\"settingNotificationType\":0"));

		shadowOf(manager).setNotificationsEnabled(true);
		// the user allows the Android 13 permission that MainActivity asks for (its request code 1004) on a first open
		main.onRequestPermissionsResult(1004, new String[] {"android.permission.POST_NOTIFICATIONS"}, new int[] {0});
		// Grant result 0 is PackageManager.PERMISSION_GRANTED, so the back-end's record must
		// switch to settingNotificationType 1.
		assertTrue(AppDriver.settle(() -> get("/notify/tokens").contains("\"settingNotificationType\":1")));
	}

	@Test
	public void menuOpensAZoneAndAnotherAppAndSignsInAndOut() throws Exception {
		// Starts from the launcher rather than startMain, so the splash runs first and saves the
		// config whose footer the menu shows.
		ActivityController<? extends Activity> launched = AppDriver.launch();
		started.add(launched);
		Activity splash = launched.get();
		assertTrue("the splash saves the config (footer)", AppDriver.settle(() -> shadowOf(splash).peekNextStartedActivity() != null));
		ActivityController<? extends Activity> followed = AppDriver.follow(splash);
		started.add(followed);
		Activity main = followed.get();
		((ViewPager) main.findViewById(R.id.viewpager_main)).setCurrentItem(4);
		RecyclerView grid = main.findViewById(R.id.rcl_category);
		// Seven grid items: the categories, plus the other-apps row at position 6. Both must be
		// bound before any clicks.
		assertTrue("categories and the other apps", AppDriver.settle(() -> count(grid) == 7 && grid.findViewHolderForAdapterPosition(6) != null));
		assertEquals("config footer: its line and a rule", 2, ((LinearLayout) main.findViewById(R.id.ll_footer)).getChildCount());
		((LinearLayout) grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.ll_other_app)).getChildAt(0).performClick();
		// The first other app's click must start a view intent with that market URI; comparing
		// toUri(0) strings checks action and data together.
		assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=vcc.mobilenewsreader.kenh14")).toUri(0), shadowOf(main).getNextStartedActivity().toUri(0));
		// A second of looper time so the next tap falls outside the throttle window; the same gap
		// precedes the sign-in and sign-out taps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Grid row 1 is a category; its zone must open with a non-empty news list, and back then
		// returns to the menu.
		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertTrue("the zone opens with its news", AppDriver.settle(() -> current(main) instanceof ZoneFragment
				&& ((RecyclerView) current(main).requireView().findViewById(R.id.rcl_news)).getAdapter().getItemCount() > 0));
		main.onBackPressed();

		// The token stored here must be registered with the back-end by the sign-in that the
		// header click starts.
		PrefsUtil.getInstance(main).savePref(AppConstants.KeySharePreferences.TOKEN_FIREBASE, "token-1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		main.findViewById(R.id.ll_root_nav_header).performClick();
		TextView name = main.findViewById(R.id.tv_nav_header_name);
		assertTrue("signed in", AppDriver.settle(() -> "Nguyễn Văn A".equals(name.getText().toString())));
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_nav_logout).getVisibility());
		// Reads pixel (0,0), so a drawable of another colour can't pass.
		assertTrue("the avatar shows the user's picture (the back-end's 1.png, #3B5998)", AppDriver.settle(() -> {
			Drawable avatar = ((ImageView) main.findViewById(R.id.img_nav_avatar)).getDrawable();
			return avatar instanceof BitmapDrawable && ((BitmapDrawable) avatar).getBitmap().getPixel(0, 0) == 0xFF3B5998;
		}));
		assertTrue(AppDriver.settle(() -> get("/notify/tokens").contains("token-1")));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		main.findViewById(R.id.img_nav_logout).performClick();
		// Sign-out resets the header name at once, with no wait, while the back-end's badge
		// reaching 0 is waited for.
		assertEquals(main.getString(R.string.account_vietid), name.getText().toString());
		assertTrue("the user's notifications are cleared", AppDriver.settle(() -> get("/notify/badge").contains("\"badge\":0")));
	}

	/** A push as the push service hands it to MainActivity: the article and the push's data. */
	private static Intent push(String notificationId) {
		// KEY_DATA carries the article id and URL. KEY_DATA_FROM_FIREBASE carries the notification
		// id for the read mark, along with the same article id.
		return new Intent().putExtra("KEY_DATA", "{\"newsId\":\"" + ARTICLE + "\",\"url\":\"/chiec-dien-thoai-gap-moi-20261214100001.chn\",\"type\":100}")
				.putExtra("KEY_DATA_FROM_FIREBASE", "{\"notification_id\":\"" + notificationId + "\",\"newsId\":\"" + ARTICLE
						+ "\",\"contentType\":1,\"community\":false,\"typeNotify\":1,\"orderID\":1}");
	}

	private Activity startMain(Intent intent) {
		ActivityController<MainActivity> controller = AppDriver.startMain(intent);
		// Registered so stop() tears the screen down after the test.
		started.add(controller);
		return controller.get();
	}

	private static Fragment current(Activity main) {
		// The last fragment in the manager's list is taken as the screen on top; null when there
		// are none.
		List<Fragment> fragments = ((AppCompatActivity) main).getSupportFragmentManager().getFragments();
		return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
	}

	private static Fragment find(Activity main, Class<?> type) {
		// Searches top fragments and their direct children only.
		for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return f;
			for (Fragment c : f.getChildFragmentManager().getFragments()) {
				if (type.isInstance(c)) return c;
			}
		}
		return null;
	}

	private static int count(RecyclerView list) {
		// -1 until an adapter is set, so a count check can't pass before the list exists.
		return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
	}

	private String get(String path) {
		try (InputStream in = new URL(server.backend.url() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure, such as a refused connection or an error status, gives an empty string,
			// so settle keeps polling.
			return "";
		}
	}

	private void post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.backend.url() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// The body is fully written and its stream closed before the response is opened;
		// getInputStream sends the request and throws on an error status.
		c.getInputStream().close();
	}
}
