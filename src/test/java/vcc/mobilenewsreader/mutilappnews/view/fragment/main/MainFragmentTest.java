/*
 * Checks the main screen's wiring under Robolectric. It covers tab selection against the ViewPager
 * and the fragment each tab shows. It also checks that a view link opens one article screen, which
 * a pause and resume must not duplicate, and that the offline message follows connectivity
 * broadcasts. Each test starts its own MainActivity through AppDriver.startMain with the per-test
 * server rule, then polls with settle or runs the looper with idle. articles() and shown() are
 * read-only probes for the link and offline tests.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vcc.mobilenewsreader.mutilappnews.AppDriver;
import vcc.mobilenewsreader.mutilappnews.R;
import vcc.mobilenewsreader.mutilappnews.model.Data;
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants;
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity;
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.DetailNewsFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.home.HomeFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.LastestNewFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.menu.MenuFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.notify.NotificationFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.category.VideoCategoryFragment;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();

	@Test
	public void eachTabOpensItsScreen() {
		MainActivity main = AppDriver.startMain(new Intent()).get();
		TabLayout tabs = main.findViewById(R.id.tabs_layout);
		ViewPager pager = main.findViewById(R.id.viewpager_main);
		// The expected fragment class for each tab index, in tab order. The count check below ties
		// the array's length to the TabLayout.
		Class<?>[] screens = {HomeFragment.class, LastestNewFragment.class, VideoCategoryFragment.class, NotificationFragment.class, MenuFragment.class};
		assertEquals(screens.length, tabs.getTabCount());
		// Walks from the last tab down to 0, so each select after the first moves to a different
		// tab than the one before. With 5 tabs the order is 4, 3, 2, 1, 0.
		for (int i = screens.length - 1; i >= 0; i--) {
			tabs.getTabAt(i).select();
			AppDriver.idle(500);
			assertEquals(i, pager.getCurrentItem());
			// asSubclass turns the Class<?> into a Fragment class for AppDriver.tab and throws
			// ClassCastException for any other class. The simple name is the failure message, so a
			// broken tab is named. isShown also needs every ancestor to be visible and attached.
			Fragment page = AppDriver.tab(main, screens[i].asSubclass(Fragment.class));
			assertTrue(screens[i].getSimpleName(), page.isResumed() && page.getView() != null && page.getView().isShown());
		}
	}

	@Test
	public void aSiteLinkOpensItsArticleOnce() {
		// A VIEW Intent whose idnews query parameter names the article to open; the opened
		// screen's KEY_DATA is checked against it below.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://newsportal.example/app?idnews=20261214100002"));
		ActivityController<MainActivity> controller = AppDriver.startMain(link);
		MainActivity main = controller.get();
		assertTrue(AppDriver.settle(() -> articles(main) > 0));
		// Pausing and resuming runs the activity's resume path again with the same Intent. After
		// idle(2000) the count must still be exactly 1, so the link is not handled twice.
		controller.pause().resume();
		AppDriver.idle(2000);
		assertEquals(1, articles(main));
		// The top screen is cast to DetailNewsFragment, so any other top fragment fails with
		// ClassCastException.
		DetailNewsFragment article = (DetailNewsFragment) main.getNavigationManager().getCurrentFragment();
		String json = article.requireArguments().getString(AppConstants.KeyTypeDetailNative.KEY_DATA);
		assertEquals("20261214100002", new Gson().fromJson(json, Data.class).getNewsId());
	}

	/**
	 * Counts the DetailNewsFragments among the fragments added directly to the activity's support
	 * FragmentManager. Their child fragments are not visited, and the count is 0 when none is
	 * open.
	 */
	private static int articles(MainActivity main) {
		int count = 0;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DetailNewsFragment) count++;
		}
		return count;
	}

	@Test
	public void theOfflineSnackbarShowsWithNoNetworkAndGoesWhenItIsBack() {
		MainActivity main = AppDriver.startMain(new Intent()).get();
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the online state can be restored later, with the shadow reporting this same
		// NetworkInfo again.
		android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network is read as offline. The broadcast makes registered connectivity
		// receivers check again, as a real change would.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The text comes from resources, so the match follows the current string value.
		String text = main.getString(R.string.cannot_connect);
		assertTrue(AppDriver.settle(() -> shown(main.getWindow().getDecorView(), text)));

		shadowOf(connectivity).setActiveNetworkInfo(online);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Gone means no shown TextView with that text remains anywhere under the decor view.
		assertTrue(AppDriver.settle(() -> !shown(main.getWindow().getDecorView(), text)));
	}

	/**
	 * Searches the view tree depth-first and returns true at the first TextView whose text equals
	 * text and that isShown. contentEquals lets styled CharSequence text match the String. A
	 * hidden or detached match does not count, so a dismissed snackbar reads as gone.
	 */
	private static boolean shown(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shown(((ViewGroup) view).getChildAt(i), text)) return true;
			}
		}
		return false;
	}
}
