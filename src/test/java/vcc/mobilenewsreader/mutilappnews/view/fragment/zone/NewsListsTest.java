/*
 * Each test starts MainActivity and reaches a list screen through the feed, a tab or the search
 * box. It then reads the NewsListAdapter of the rcl_news RecyclerView on whatever screen is on
 * top. Counts are polled with AppDriver.settle, so the asserts wait for loads instead of timing
 * them. scrollPullAndScroll is the shared paging check: the list's parent must be the pullable
 * view, and it takes the total row counts expected after page 1 and after page 2.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vcc.mobilenewsreader.mutilappnews.AppDriver;
import vcc.mobilenewsreader.mutilappnews.R;
import vcc.mobilenewsreader.mutilappnews.adapter.home.NewsListAdapter;
import vcc.mobilenewsreader.mutilappnews.base.BaseFragment;
import vcc.mobilenewsreader.mutilappnews.model.Data;
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity;
import vcc.mobilenewsreader.mutilappnews.view.fragment.lastestnew.LastestNewFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.menu.MenuFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.search.SearchFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.category.VideoCategoryFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.video.full_video.FullVideoFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.itemzone.ZoneFragment;

/** The paged lists: a zone, search, the latest-news tab and the video tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NewsListsTest {
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();
	private MainActivity main;

	@Before
	public void start() throws Exception {
		main = AppDriver.startMain(new Intent()).get();
	}

	/**
	 * Casts without checking, so a screen lacking rcl_news or holding another adapter type throws.
	 * requireView throws IllegalStateException before the screen's view exists.
	 */
	private static NewsListAdapter list(BaseFragment<?, ?, ?> screen) {
		return (NewsListAdapter) ((RecyclerView) screen.requireView().findViewById(R.id.rcl_news)).getAdapter();
	}

	/**
	 * Read again on every call, so the lambdas passed to settle see screens that open later.
	 */
	private BaseFragment<?, ?, ?> top() {
		return main.getNavigationManager().getCurrentFragment();
	}

	/** Scrolls the list down to its end, back to its top, then pulls it: page 1 again, and the next scroll asks for page 2. */
	private static void scrollPullAndScroll(RecyclerView rows, int page1, int page2) {
		// A 2000-pixel scroll must reach the last rows for the next page to load. The @Config
		// screen size keeps that distance the same from run to run.
		rows.scrollBy(0, 2000);
		// page2 is the total after appending, not the size of page 2. The zone test passes 10 and
		// 12, so its page 2 adds 2 rows; the latest tab passes 10 and 20.
		assertTrue("the next page follows", AppDriver.settle(() -> rows.getAdapter().getItemCount() == page2));
		// Back to the top, then one idle(100) so the scroll is laid out before the pull.
		rows.scrollToPosition(0);
		AppDriver.idle(100);
		// The pull goes to the list's direct parent, so the list must sit right inside the
		// pullable layout.
		AppDriver.pull((ViewGroup) rows.getParent());
		// The refresh must replace the rows rather than add to them, so the count drops back to
		// page1.
		assertTrue("a pull loads page 1 again", AppDriver.settle(() -> rows.getAdapter().getItemCount() == page1));
		// After a refresh, paging must start again at page 2.
		rows.scrollBy(0, 2000);
		assertTrue("then page 2 follows again", AppDriver.settle(() -> rows.getAdapter().getItemCount() == page2));
	}

	@Test
	public void aZoneOfTheHomeFeedsZonesRowListsItsNewsAPageAtATime() {
		RecyclerView feed = main.findViewById(R.id.rcl_timeline);
		// Jumps to the last feed row, which holds the zones strip, and waits until that row is
		// laid out, because findViewHolderForAdapterPosition gives null before then.
		feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
		assertTrue(AppDriver.settle(() -> feed.findViewHolderForAdapterPosition(feed.getAdapter().getItemCount() - 1) != null));
		ViewGroup zones = feed.findViewHolderForAdapterPosition(feed.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.ll_home_zones);
		// The first zone child is a TextView labelled Mobile. Clicking it opens a ZoneFragment
		// whose first page has 10 rows, all with zone id 1.
		assertEquals("Mobile", ((TextView) zones.getChildAt(0)).getText().toString());
		zones.getChildAt(0).performClick();
		assertTrue(AppDriver.settle(() -> top() instanceof ZoneFragment && list(top()) != null && list(top()).getItemCount() == 10));
		for (Data item : list(top()).getDataList()) assertEquals("1", item.getZoneId());

		scrollPullAndScroll(top().requireView().findViewById(R.id.rcl_news), 10, 12);
	}

	@Test
	public void searchFindsTheArticlesWithTheWordsAndSaysSoWhenNoneMatch() {
		// The search box lives on the menu tab's screen. setText plus onEditorAction with
		// IME_ACTION_SEARCH acts like typing and pressing the keyboard's search key.
		EditText box = AppDriver.tab(main, MenuFragment.class).requireView().findViewById(R.id.ed_input_search_nav);
		box.setText("console");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(AppDriver.settle(() -> top() instanceof SearchFragment && list(top()).getItemCount() > 0));
		// Every result title must contain the word as typed, and contains is case-sensitive.
		for (Data item : list(top()).getDataList()) assertTrue(item.getTitle().contains("console"));

		// The first result screen is kept so that the wait below needs a new top screen, not a
		// change on this one.
		BaseFragment<?, ?, ?> found = top();
		box.setText("xyzzy");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(AppDriver.settle(() -> top() != found && top().getView() != null
				&& top().getView().findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
		TextView none = top().requireView().findViewById(R.id.tv_no_data);
		// With no match, the list is empty, tv_no_data is visible, and its message quotes the
		// query.
		assertEquals(0, list(top()).getItemCount());
		assertTrue(none.getText().toString().contains("xyzzy"));
	}

	@Test
	public void theLatestTabListsTheNewestNewsAPageAtATime() {
		((TabLayout) main.findViewById(R.id.tabs_layout)).getTabAt(1).select();
		// Tab 1 is the latest-news screen; its first page has 10 rows and starts with the expected
		// id.
		LastestNewFragment latest = AppDriver.tab(main, LastestNewFragment.class);
		assertTrue(AppDriver.settle(() -> list(latest).getItemCount() == 10));
		assertEquals("20261214100001", list(latest).getDataList().get(0).getNewsId());

		// Pages here hold 10 rows each, so index 10 is the first row of page 2. The id check shows
		// page 2 is appended after page 1.
		scrollPullAndScroll(latest.requireView().findViewById(R.id.rcl_news), 10, 20);
		assertEquals("page 2 follows page 1", "20261219000007", list(latest).getDataList().get(10).getNewsId());
	}

	@Test
	public void theVideoTabListsVideosAndPlaybackStopsAtTheLicenceRefusal() {
		((TabLayout) main.findViewById(R.id.tabs_layout)).getTabAt(2).select();
		VideoCategoryFragment videos = AppDriver.tab(main, VideoCategoryFragment.class);
		// Tab 2 is the video screen, with 10 rows on its first page.
		assertTrue(AppDriver.settle(() -> list(videos).getItemCount() == 10));

		RecyclerView rows = videos.requireView().findViewById(R.id.rcl_news);
		// Tapping the first row opens a FullVideoFragment. The player's refusal shows as a visible
		// tv_video_error with the player_permission_denied text, checked right after the screen
		// appears.
		rows.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertTrue(AppDriver.settle(() -> top() instanceof FullVideoFragment));
		TextView error = top().requireView().findViewById(R.id.tv_video_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(main.getString(R.string.player_permission_denied), error.getText().toString());
	}
}
