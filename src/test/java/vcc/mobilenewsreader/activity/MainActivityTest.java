/*
 * Exercises MainActivity and its HomeFragment against the back end. It covers browsing the home
 * page, the news tab, the category bar and the sliding menu with the back key. It also covers
 * reading an article whose images are cached to disk, refreshing it, following a link and going
 * back. Further tests cover an article without images, auto-caching the front page and the SDK's
 * floating notification button. setUp caches the config and dynamic menu first, as LoadingActivity
 * does before it opens MainActivity.
 */
package vcc.mobilenewsreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import unnamed.JsonParser;
import vcc.mobilenewsreader.OldReaderBackend;
import vcc.mobilenewsreader.OldReaderScreens;
import vcc.mobilenewsreader.fragment.HomeFragment;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.ConnectHelper;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.Md5FileNameGenerator;
import vcc.mobilenewsreader.utils.MyApplication;
import vcc.mobilenewsreader.utils.Preference;
import vcc.sohasdk.activity.run.SohaConfig;
import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.controller.service.FloatingService;
import vcc.sohasdk.controller.webservice.WebServiceAsyncTaskInfor;
import vcc.sohasdk.model.action.SetAction;
import vcc.sohasdk.model.action.WebAction;
import vcc.sohasdk.model.notification.NotificationsDTO;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MainActivityTest {
	private Backend backend;
	private Preference pref;

	@Before
	public void setUp() throws Exception {
		// The back end must be running before the reads below go to Constant's address.
		backend = OldReaderBackend.get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pref = new Preference(RuntimeEnvironment.getApplication());
		pref.setAppConfig(ConnectHelper.readUrlNew(Constant.HOST_API + "?config=config"));
		pref.setAppMenuMobileTodo(ConnectHelper.readUrlNew(Constant.DYNAMIC_MENU));
	}

	/**
	 * Returns the fragment and hands the activity back in out[0], so a caller gets both from one
	 * call.
	 */
	private HomeFragment start(MainActivity[] out) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets posted work run, so the home page's first load has happened.
		shadowOf(Looper.getMainLooper()).idle();
		out[0] = activity;
		return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private String lastUrl(WebView web) {
		// The last URL given to loadUrl; HTML loaded as data is kept apart and read with
		// getLastLoadDataWithBaseURL.
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // true text widths in the top bar
	public void browsesHomeNewsTabCategoriesAndSlidingMenu() throws Exception {
		MainActivity[] activity = new MainActivity[1];
		HomeFragment home = start(activity);
		// The home page loads the site root.
		assertEquals(backend.url() + "/genk/", lastUrl(home.mMyWeb));

		activity[0].findViewById(R.id.button_news).performClick();
		assertEquals(backend.url() + "/genk/tin-moi.chn", lastUrl(home.mMyWeb));

		// The horizontal list's first child holds the category buttons.
		ViewGroup bar = (ViewGroup) home.mHorizontalListview.getChildAt(0);
		assertEquals(3, bar.getChildCount());
		bar.getChildAt(1).performClick();
		assertEquals(backend.url() + "/genk/internet.chn", lastUrl(home.mMyWeb));

		// the menu button, apart from the bar in colour, leaves the whole of "Trang chủ" to its own taps
		View button = activity[0].findViewById(R.id.btn_menu);
		ViewGroup top = activity[0].findViewById(R.id.app_layout_topbar);
		int topColour = ((ColorDrawable) top.getBackground()).getColor();
		int normal = colour(button);
		button.setPressed(true);
		// Three distinct colours are required: the bar, the button at rest and the button pressed.
		assertTrue(topColour != normal && topColour != colour(button) && normal != colour(button));
		button.setPressed(false);
		// A point 2 px inside the home segment's left edge, the spot closest to the menu button.
		float x = activity[0].findViewById(R.id.seg_homepage).getLeft() + 2;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap that the top bar routes to
		// the child under that point.
		top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, top.getHeight() / 2f, 0));
		top.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, top.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The tap must reach the home segment, so the menu stays closed and the site root loads
		// again.
		assertFalse(activity[0].getSlidingMenu().isMenuShowing());
		assertEquals(backend.url() + "/genk/", lastUrl(home.mMyWeb));

		// back closes the open menu, and only then asks whether to leave
		button.performClick();
		// With the menu open, back only closes it, and no exit dialog appears yet.
		pressBack(activity[0]);
		assertFalse(activity[0].getSlidingMenu().isMenuShowing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		button.performClick();
		assertTrue(activity[0].getSlidingMenu().isMenuShowing());
		ListView menu = (ListView) activity[0].findViewById(R.id.lstMenuApp);
		assertEquals(3 + 1, menu.getAdapter().getCount()); // three sections and the footer
		// Picking a section loads its page and closes the menu.
		shadowOf(menu).performItemClick(1);
		assertEquals(backend.url() + "/genk/mobile.chn", lastUrl(home.mMyWeb));
		assertFalse(activity[0].getSlidingMenu().isMenuShowing());
		pressBack(activity[0]);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	private static int colour(View button) {
		// The button's background is a state list, and getCurrent gives the drawable for its
		// present pressed state, a GradientDrawable whose solid colour is compared.
		return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
	}

	/** The back key, down and up, as the device sends it to the window. */
	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void readsAnArticleWithItsImagesCachedRefreshesFollowsALinkGoesBackAndCloses() throws Exception {
		MainActivity[] activity = new MainActivity[1];
		final HomeFragment home = start(activity);
		String url = backend.url() + "/genk/mobile/dien-thoai-moi.chn";
		// The home web view's client intercepts the article link and shows the article in the
		// detail view.
		shadowOf(home.mMyWeb).getWebViewClient().shouldOverrideUrlLoading(home.mMyWeb, url);
		// The article arrives as HTML data, not as a URL, so the wait is on loadDataWithBaseURL.
		OldReaderBackend.waitFor(() -> shadowOf(home.mMyWebviewDetail).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(home.mMyWebviewDetail).getLastLoadDataWithBaseURL().data.contains("pin dùng hai ngày"));
		assertEquals(View.VISIBLE, home.pageDetail.getVisibility());

		// Images are cached in a folder named by the MD5 of the article's URL, each one as the MD5
		// of the image's URL plus .jpg.
		final File image = new File(activity[0].getNewsCache().getStorageDir(),
				Md5FileNameGenerator.generate(url) + "/" + Md5FileNameGenerator.generate(backend.url() + "/oldreader/images/2.png") + ".jpg");
		OldReaderBackend.waitFor(() -> image.length() > 0);
		activity[0].findViewById(R.id.lil_refresh_detail_page).performClick();
		OldReaderBackend.waitFor(() -> shadowOf(home.mMyWebviewDetail).getLastLoadDataWithBaseURL().data.contains("file://" + image.getAbsolutePath()));
		// The comment count is filled from the back end too, and this article has 4.
		OldReaderBackend.waitFor(() -> "4".contentEquals(((android.widget.TextView) activity[0].findViewById(R.id.tev_comment)).getText()));

		String next = backend.url() + "/genk/internet/mang-5g.chn";
		// A link inside the article opens in the same detail view.
		shadowOf(home.mMyWebviewDetail).getWebViewClient().shouldOverrideUrlLoading(home.mMyWebviewDetail, next);
		OldReaderBackend.waitFor(() -> shadowOf(home.mMyWebviewDetail).getLastLoadDataWithBaseURL().data.contains("1 Gbps"));
		// Back returns to the first article's content.
		activity[0].findViewById(R.id.lil_back_detail_page).performClick();
		OldReaderBackend.waitFor(() -> shadowOf(home.mMyWebviewDetail).getLastLoadDataWithBaseURL().data.contains("pin dùng hai ngày"));

		activity[0].findViewById(R.id.btn_close_page_detail_tab_in_bottom).performClick();
		// Closing the detail page shows the home page again.
		assertEquals(View.VISIBLE, home.pageHome.getVisibility());
	}

	@Test
	public void anArticleWithoutImagesShowsItsText() throws Exception {
		MainActivity[] activity = new MainActivity[1];
		final HomeFragment home = start(activity);
		shadowOf(home.mMyWeb).getWebViewClient().shouldOverrideUrlLoading(home.mMyWeb, backend.url() + "/genk/internet/mang-5g.chn");
		// An article without images must still show its text.
		OldReaderBackend.waitFor(() -> shadowOf(home.mMyWebviewDetail).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(home.mMyWebviewDetail).getLastLoadDataWithBaseURL().data.contains("1 Gbps"));
	}

	@Test
	public void autoCachesTheFrontPageAndAnnouncesIt() throws Exception {
		// Auto-cache is switched on before the activity starts.
		pref.setAutoCache(true);
		MainActivity[] activity = new MainActivity[1];
		start(activity);
		// Called directly to run the front-page caching.
		activity[0].autoLoadNews();
		OldReaderBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Các bài báo ở trang chủ đã được cache đọc offline.", ShadowToast.getTextOfLatestToast());
		String url = backend.url() + "/genk/internet/mang-5g.chn";
		// Each cached article is stored as the MD5 of its URL plus .news in the cache directory,
		// and this article is linked from the front page.
		assertTrue(new File(activity[0].getNewsCache().getStorageDir(), Md5FileNameGenerator.generate(url) + ".news").isFile());
	}

	@Test
	public void withATokenTheFloatingButtonShowsTheSdksNotifications() throws Exception {
		// Resets the SDK and cached state before the earlier run is played back.
		OldReaderScreens app = new OldReaderScreens();
		// the device id and token the SDK kept from an earlier run
		SohaSDK earlier = SohaSDK.getInstance();
		earlier.init(new SohaConfig.Builder().build());
		earlier.setContext(Robolectric.buildActivity(Activity.class).setup().get());
		earlier.set(SetAction.SET_DEVICE_ID, "dev-1");
		earlier.set(SetAction.SET_TOKEN, "tk1");
		// Dropping that instance makes app.start build a new SDK, which must find the device id
		// and token the earlier one stored.
		ReflectionHelpers.setStaticField(SohaSDK.class, "instance", null);
		// Robolectric binds no real service, so this hands a created FloatingService's binder to
		// any bindService call for that component.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), FloatingService.class),
				Robolectric.buildService(FloatingService.class).create().get().onBind(null));
		app.start();
		// Gives the SDK enough looper time to queue its notification request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// the SDK asks for its notifications; its server is hidden, so the reply is handed as its web task would
		SohaSDK sdk = SohaSDK.getInstance();
		// Reads the SDK's private pending web tasks by field name.
		List<WebServiceAsyncTaskInfor> tasks = ReflectionHelpers.getField(ReflectionHelpers.getField(
				ReflectionHelpers.getField(sdk, "applicationController"), "webServiceController"), "webServiceAsyncTaskInfors");
		// A notification request must be pending before the reply is handed in.
		assertTrue(tasks.stream().anyMatch(task -> task.tag == WebAction.SOHA_GET_NOTIFICATION));
		// Two cards: the total 2 becomes the count, and the first card's title is shown beside the
		// icon.
		sdk.complete(new JsonParser().fromJson("{\"total\":\"2\",\"cards\":[{\"id\":\"c1\",\"title\":\"Tin mới\"},{\"id\":\"c2\",\"title\":\"Tin cũ\"}]}", NotificationsDTO.class));
		shadowOf(Looper.getMainLooper()).idle();
		WindowManager windows = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
		View button = null;
		// Finds the overlay window by the count view's id 9001, which only the floating button's
		// window uses.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews())
			if (view.findViewById(9001) != null)
				button = view;
		assertEquals("2", ((TextView) button.findViewById(9001)).getText().toString());
		assertEquals("Tin mới", ((TextView) button.findViewById(9002)).getText().toString());
	}
}
