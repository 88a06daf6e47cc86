/*
 * Drives the home feed of a running MainActivity under Robolectric, with a new AppDriver.Server
 * rule for each test. start() opens the activity and keeps the feed's RecyclerView. Each test then
 * acts through views, an EventBus post or a pull, and polls with AppDriver.settle or runs the
 * looper with AppDriver.idle before it asserts. firstArticle() is shared by the tap test and the
 * relation test, and it only finds rows that are laid out.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vcc.mobilenewsreader.mutilappnews.AppDriver;
import vcc.mobilenewsreader.mutilappnews.R;
import vcc.mobilenewsreader.mutilappnews.adapter.home.HomeAdapter;
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.StandardNewsHolder;
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.AdsSdkHolder;
import vcc.mobilenewsreader.mutilappnews.eventbus.DeletePost;
import vcc.mobilenewsreader.mutilappnews.model.Data;
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants;
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity;
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.DetailNewsFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();
	private MainActivity main;
	private RecyclerView feed;

	@Before
	public void start() throws Exception {
		main = AppDriver.startMain(new Intent()).get();
		feed = main.findViewById(R.id.rcl_timeline);
	}

	/**
	 * The cast is not checked, so a feed bound to another adapter type fails the test with
	 * ClassCastException.
	 */
	private HomeAdapter adapter() {
		return (HomeAdapter) feed.getAdapter();
	}

	/**
	 * Walks adapter positions in order and returns the first laid-out row whose holder is a
	 * StandardNewsHolder. findViewHolderForAdapterPosition gives null for rows that are not laid
	 * out, so off-screen articles are never found, and the AssertionError fails the calling test.
	 */
	private StandardNewsHolder firstArticle() {
		for (int i = 0; i < adapter().getItemCount(); i++) {
			RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(i);
			if (holder instanceof StandardNewsHolder) return (StandardNewsHolder) holder;
		}
		throw new AssertionError("no article row on screen");
	}

	@Test
	public void theFeedLoadsWithItsEmptyAdSlotsHiddenAndAPullLoadsItAgain() {
		// Position 1 is taken as the first article. The test deletes it and expects the pull to
		// bring the same id back.
		Data first = adapter().getDataList().get(1);
		assertEquals("20261214100001", first.getNewsId());
		// the header slot and the in-feed slots are rows; the ads stand-in fills none, so they take no room
		AdsSdkHolder header = (AdsSdkHolder) feed.findViewHolderForAdapterPosition(adapter().getAdsHeaderPosition());
		// More than one row must carry BOX_ADS, so the header slot alone does not pass. Rows with
		// a null box ID are filtered out before the comparison.
		assertTrue(adapter().getDataList().stream().filter(d -> d.getBoxID() != null && d.getBoxID() == HomeAdapter.BOX_ADS).count() > 1);
		assertEquals(0, header.itemView.getHeight());

		// The delete goes through the default EventBus. idle(2000) runs the main looper so the
		// feed has handled the event before the list is checked.
		EventBus.getDefault().post(new DeletePost(first.getNewsId()));
		AppDriver.idle(2000);
		// contains looks for the Data object read before the post, using Data's equals.
		assertFalse(adapter().getDataList().contains(first));
		// After the pull the match is by id, not by object, so a newly parsed Data for the same
		// post counts. The assertion checks settle's boolean.
		AppDriver.pull(main.findViewById(R.id.swipe_home));
		assertTrue("the refreshed feed has the post again", AppDriver.settle(() ->
				adapter().getDataList().stream().anyMatch(d -> "20261214100001".equals(d.getNewsId()))));
	}

	@Test
	public void aTapOnAnArticleOpensIt() {
		// The click goes to the row's root view. The opened screen's arguments carry the article
		// as Gson JSON under KEY_DATA, and its id must match the first article's.
		firstArticle().itemView.performClick();
		assertTrue(AppDriver.settle(() -> main.getNavigationManager().getCurrentFragment() instanceof DetailNewsFragment));
		String json = main.getNavigationManager().getCurrentFragment().requireArguments().getString(AppConstants.KeyTypeDetailNative.KEY_DATA);
		assertEquals("20261214100001", new Gson().fromJson(json, Data.class).getNewsId());
	}

	@Test
	public void theRelationButtonExpandsTheRelatedNewsUnderTheItemAndHidesThem() {
		StandardNewsHolder holder = firstArticle();
		// relation is looked up once, so both checks read the same row's container after each
		// click.
		ViewGroup relation = holder.itemView.findViewById(R.id.ll_relation);
		holder.itemView.findViewById(R.id.img_relation).performClick();
		// Expanding may finish later, so settle waits for the container to be visible and filled.
		// The hide is checked at once, so collapsing must happen within the click.
		assertTrue(AppDriver.settle(() -> relation.getVisibility() == View.VISIBLE && relation.getChildCount() > 0));

		holder.itemView.findViewById(R.id.img_relation).performClick();
		assertEquals(View.GONE, relation.getVisibility());
	}
}
