/*
 * Robolectric tests of the article screen, DetailNewsFragment, opened over a MainActivity that is
 * built fresh for each test, with article data served by the AppDriver server. Helpers open an
 * article either through NavigationManager or by tapping a feed row. They then wait until the
 * related-news cards (TYPE_MOI_NHAT) are in, which marks the article as fully loaded. The
 * adapter's rows are counted by view type, and a block is scrolled into view before its views are
 * read. waitFor pumps the main looper and also sleeps in real time, so background loads can post
 * back. click moves the clock past the app's tap guard. The tests cover the article's blocks,
 * related-news stacks and sheet, links, the in-app browser, images, reading settings, the audio
 * voice and the share bar.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import vcc.mobilenewsreader.mutilappnews.AppDriver;
import vcc.mobilenewsreader.mutilappnews.R;
import vcc.mobilenewsreader.mutilappnews.adapter.detailnews.DetailNewsAdapter;
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.StandardNewsHolder;
import vcc.mobilenewsreader.mutilappnews.databinding.DialogShowpopupBinding;
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentChildDetailNewsBinding;
import vcc.mobilenewsreader.mutilappnews.databinding.FragmentDragImageBinding;
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation;
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager;
import vcc.mobilenewsreader.mutilappnews.ui.UserSelectSpinner;
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants;
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeyTypeDetailNative;
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil;
import vcc.mobilenewsreader.mutilappnews.utils.PopupWindowCommon;
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil;
import vcc.mobilenewsreader.mutilappnews.view.activity.full_image.FullImageActivity;
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity;
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.child.ChildDetailNewsFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.drag.DragImageFragment;

/** Reading an article of the current app, opened over the main screen as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class DetailNewsFragmentTest {
	/**
	 * The id of the article most tests open. Its share link ends in this id, and the related
	 * articles served for it are 20261214100002 and 20261214100003.
	 */
	private static final String PHONE = "20261214100001";
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();
	private MainActivity main;
	private NavigationManager nav;

	@Before
	public void start() throws Exception {
		// setup() takes the activity through create, start and resume, so its navigation manager
		// is ready for fragments.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		nav = main.getNavigationManager();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 200 rounds: 10 seconds of looper time and about 4 seconds of real time.
		// The real sleep is needed because network results arrive on other threads before they are
		// posted to the main looper.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		// Checked once more after the loop, so running out of rounds fails with "timed out"
		// instead of going on with a false condition.
		assertTrue("timed out", condition.getAsBoolean());
	}

	private DetailNewsFragment open(String newsId, int typeUi) throws Exception {
		// The first argument is the article's JSON with its newsId. The fragment is added over the
		// current screen with LayoutType.ADD.
		nav.openDialogFragment(DetailNewsFragment.Companion.newInstance("{\"newsId\":\"" + newsId + "\",\"type\":1}", typeUi, "DetailFragment", "10010", false),
				true, NavigationManager.LayoutType.ADD);
		// Returns as soon as the fragment is current, before its content loads, which lets the
		// failure test use it too.
		waitFor(() -> nav.getCurrentFragment() instanceof DetailNewsFragment);
		return (DetailNewsFragment) nav.getCurrentFragment();
	}

	/** The article with its related news in (the load-more row gone). */
	private DetailNewsFragment article(String newsId, int typeUi) throws Exception {
		DetailNewsFragment fragment = open(newsId, typeUi);
		// The related news arrive after the article's own blocks, so a related card means the
		// whole article is in.
		waitFor(() -> count(fragment, KeyTypeDetailNative.TYPE_MOI_NHAT) > 0);
		return fragment;
	}

	/** The first article of the home feed, opened by a tap on its row, with its related news in. */
	private DetailNewsFragment fromFeed() throws Exception {
		RecyclerView feed = main.findViewById(R.id.rcl_timeline);
		// More than five items means the feed has loaded. The loop then takes the first laid-out
		// standard article row, skipping rows of other kinds.
		waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 5);
		int at = 0;
		while (!(feed.findViewHolderForAdapterPosition(at) instanceof StandardNewsHolder)) at++;
		click(feed.findViewHolderForAdapterPosition(at).itemView);
		waitFor(() -> nav.getCurrentFragment() instanceof DetailNewsFragment);
		DetailNewsFragment fragment = (DetailNewsFragment) nav.getCurrentFragment();
		waitFor(() -> count(fragment, KeyTypeDetailNative.TYPE_MOI_NHAT) > 0);
		return fragment;
	}

	private static int count(DetailNewsFragment fragment, int viewType) {
		DetailNewsAdapter adapter = fragment.getAdapter();
		int n = 0;
		// A null adapter, before the fragment has data, counts as zero rows, so waitFor can poll
		// this safely.
		for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
			if (adapter.getItemViewType(i) == viewType) n++;
		}
		return n;
	}

	/** The row of the first block of that view type, scrolled into view. */
	private static View row(DetailNewsFragment fragment, int viewType) throws Exception {
		DetailNewsAdapter adapter = fragment.getAdapter();
		int position = 0;
		while (adapter.getItemViewType(position) != viewType) position++;
		RecyclerView list = fragment.getBinding().rclDetailNews;
		final int at = position;
		// RecyclerView binds only positions on screen, so the list is scrolled to the position and
		// polled until its holder is laid out.
		waitFor(() -> {
			if (list.findViewHolderForAdapterPosition(at) != null) return true;
			list.scrollToPosition(at);
			return false;
		});
		return list.findViewHolderForAdapterPosition(at).itemView;
	}

	private static void click(View view) {
		// the app's buttons take one tap per half second
		SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.performClick();
		// Runs whatever the click posted to the main looper before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anArticleShowsItsBlocksFromTheBackEndAndItsRelatedNews() throws Exception {
		DetailNewsFragment fragment = fromFeed();
		// Each of these view types, the raw numbers included, appears exactly once in the served
		// article.
		int[] types = {30, KeyTypeDetailNative.TYPE_HEADER, KeyTypeDetailNative.TYPE_P, KeyTypeDetailNative.TYPE_H2, KeyTypeDetailNative.TYPE_PHOTO,
				KeyTypeDetailNative.TYPE_PHOTOGALLERY, 34, KeyTypeDetailNative.TYPE_SIMPLEQUOTE, KeyTypeDetailNative.TYPE_CONTENT, 37,
				KeyTypeDetailNative.TYPE_HR, KeyTypeDetailNative.TYPE_CREDIT, KeyTypeDetailNative.TYPE_TAG, KeyTypeDetailNative.TYPE_SHARE_BOTTOM,
				KeyTypeDetailNative.TYPE_QUAN_TAM};
		for (int type : types) assertEquals("view type " + type, 1, count(fragment, type));
		// three related news, a card each; the load-more row is gone
		assertEquals(3, count(fragment, KeyTypeDetailNative.TYPE_MOI_NHAT));
		// The footer row is the load-more row, which is removed once the related news are in.
		assertEquals(0, count(fragment, KeyTypeDetailNative.TYPE_FOOTER));
		View header = row(fragment, KeyTypeDetailNative.TYPE_HEADER);
		assertEquals("Chiếc điện thoại gập mới ra mắt: mỏng hơn, pin lâu hơn", ((TextView) header.findViewById(R.id.tv_title_header_detail)).getText().toString());
		assertFalse("the date", ((TextView) header.findViewById(R.id.tv_date_header_detail)).getText().toString().isEmpty());
		View content = row(fragment, KeyTypeDetailNative.TYPE_CONTENT);
		// The content block's two lines come out joined by a newline in a single TextView.
		assertEquals("Pin 5000 mAh\nSạc nhanh 45 W", ((TextView) content.findViewById(R.id.tv_content)).getText().toString());
		View card = row(fragment, KeyTypeDetailNative.TYPE_MOI_NHAT);
		assertEquals("Tai nghe không dây chống ồn giá rẻ", ((TextView) card.findViewById(R.id.tv_title_item_latest_new)).getText().toString());
	}

	@Test
	public void anUnknownArticleOffersToTryAgain() throws Exception {
		// The backend has no article 999, so only the try-again view appears and no rows are
		// added.
		DetailNewsFragment fragment = open("999", KeyTypeDetailNative.TYPE_UI_NEWS_MAIN);
		waitFor(() -> fragment.getBinding().tvTryAgain.getVisibility() == View.VISIBLE);
		assertEquals(0, fragment.getAdapter().getItemCount());
	}

	@Test
	public void aRelatedNewsOpensAStackWhosePagesGrowFromItsGrid() throws Exception {
		DetailNewsFragment fragment = article(PHONE, KeyTypeDetailNative.TYPE_UI_NEWS_MAIN);
		TextView title = row(fragment, KeyTypeDetailNative.TYPE_MOI_NHAT).findViewById(R.id.tv_title_item_latest_new);
		int unread = title.getCurrentTextColor();
		// 4.5:1 is the WCAG contrast minimum for normal text.
		assertTrue("an unread card's title reads on white", ColorUtils.calculateContrast(unread, Color.WHITE) >= 4.5);
		ChildDetailNewsFragment stack = openRelated(fragment);
		// After the card is opened, its title color changes to mark the card as read.
		assertNotEquals("a read card looks read", unread, title.getCurrentTextColor());
		FragmentChildDetailNewsBinding binding = stack.getBinding();
		DetailNewsFragment page = (DetailNewsFragment) stack.getPagerAdapter().getItem(0);
		// The stack's first page is the tapped related article.
		assertEquals("20261214100002", page.getDataIntent().getNewsId());
		// a page of the stack shows its related news as a grid; a cell becomes the next page
		waitFor(() -> count(page, KeyTypeDetailNative.TYPE_MOI_NHAT) == 1);
		RecyclerView grid = row(page, KeyTypeDetailNative.TYPE_MOI_NHAT).findViewById(R.id.rcl_relation);
		waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
		// Tapping grid cell 1 adds its article as a second page and moves the pager to it.
		click(grid.findViewHolderForAdapterPosition(1).itemView);
		waitFor(() -> stack.getPagerAdapter().getCount() == 2);
		assertEquals(1, binding.vpChildDetailNews.getCurrentItem());
		assertEquals("20261214100003", ((DetailNewsFragment) stack.getPagerAdapter().getItem(1)).getDataIntent().getNewsId());
	}

	@Test
	public void theRelatedNewsSheetOpensTheChosenNews() throws Exception {
		DetailNewsFragment fragment = article(PHONE, KeyTypeDetailNative.TYPE_UI_NEWS_MAIN);
		List<NewsRelation> list = new ArrayList<>();
		NewsRelation news = new NewsRelation();
		news.setNewsId("20261214100004");
		news.setTitle("Đồng hồ thông minh đo huyết áp");
		news.setType(1);
		list.add(news);
		// The sheet is given one related item and the article fragment it opens from.
		RelationNewsBottomFragment sheet = RelationNewsBottomFragment.Companion.newInstance(list, fragment);
		sheet.show(main.getSupportFragmentManager(), null);
		// Idling lets the dialog be created before its list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView rows = sheet.getDialog().findViewById(R.id.rcl_relation_bottom);
		waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
		assertEquals("Đồng hồ thông minh đo huyết áp", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_relation_title)).getText().toString());
		click(rows.findViewHolderForAdapterPosition(0).itemView);
		waitFor(() -> nav.getCurrentFragment() instanceof ChildDetailNewsFragment);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the text measured as drawn, so that a tap finds its character
	public void theSecondLinkOfAParagraphOpensItsOwnPage() throws Exception {
		DetailNewsFragment fragment = fromFeed();
		TextView paragraph = row(fragment, KeyTypeDetailNative.TYPE_P).findViewById(R.id.tv_p);
		Spanned text = (Spanned) paragraph.getText();
		// The paragraph holds at least two links, and this takes the second in text order.
		URLSpan second = text.getSpans(0, text.length(), URLSpan.class)[1];
		// a tap in the middle of the second link's text
		int offset = (text.getSpanStart(second) + text.getSpanEnd(second)) / 2;
		Layout layout = paragraph.getLayout();
		int line = layout.getLineForOffset(offset);
		// The layout gives positions inside the text area, so the view's padding is added to turn
		// them into view coordinates for the touch events.
		float x = layout.getPrimaryHorizontal(offset) + paragraph.getTotalPaddingLeft();
		float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + paragraph.getTotalPaddingTop();
		long now = SystemClock.uptimeMillis();
		// A down and then an up at the same point 50 ms later is a tap on the link under that
		// point.
		paragraph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		paragraph.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		waitFor(() -> nav.getCurrentFragment() instanceof MyWebViewFragment);
		// The link opens in the in-app browser, which receives the link in its arguments.
		assertEquals(server.backend.url() + "/genk/trang-ngoai.html", nav.getCurrentFragment().requireArguments().getString(AppConstants.KeyTypeDetailNative.KEY_LINK_MY_WEB_VIEW));
	}

	@Test
	public void theInAppBrowserOpensArticleLinksAsArticlesAndCopiesItsLink() throws Exception {
		String link = server.backend.url() + "/genk/";
		nav.openDialogFragment(MyWebViewFragment.newInstance(link), true, NavigationManager.LayoutType.ADD);
		waitFor(() -> nav.getCurrentFragment() instanceof MyWebViewFragment);
		MyWebViewFragment browser = (MyWebViewFragment) nav.getCurrentFragment();
		WebView web = browser.getBinding().myWebView;
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Robolectric's WebView does not load pages, so the client's page-finished callback is
		// called by hand with the URL the browser would load. That callback hides the progress
		// layout.
		client.onPageFinished(web, MyUtil.getLinkMyWebView(main, link));
		assertEquals(View.GONE, browser.getBinding().progressBarLayout.getVisibility());

		// The get-link button copies MyUtil.getLink of the page's link to the clipboard, not the
		// loaded URL.
		click(browser.getBinding().tvGetLink);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(MyUtil.getLink(main, link), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Returning true means the browser takes over the link: an article URL ending in its id
		// and .chn opens as an article with that id.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://newsportal.example/tai-nghe-khong-day-20261214100002.chn"));
		waitFor(() -> nav.getCurrentFragment() instanceof DetailNewsFragment);
		assertEquals("20261214100002", ((DetailNewsFragment) nav.getCurrentFragment()).getDataIntent().getNewsId());
	}

	@Test
	public void aPdfOpensInTheDocumentViewerOfTheBackEnd() throws Exception {
		String pdf = server.backend.url() + "/docs/bang-gia.pdf";
		nav.openDialogFragment(MyWebViewFragment.newInstance(pdf), true, NavigationManager.LayoutType.ADD);
		waitFor(() -> nav.getCurrentFragment() instanceof MyWebViewFragment);
		WebView web = ((MyWebViewFragment) nav.getCurrentFragment()).getBinding().myWebView;
		// A PDF is not loaded directly but through the backend's gview page, with embedded=true
		// and the file's URL appended.
		assertEquals(server.backend.url() + "/gview?embedded=true&url=" + pdf, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void imagesOpenFullScreenAtTheTappedImage() throws Exception {
		DetailNewsFragment fragment = article(PHONE, KeyTypeDetailNative.TYPE_UI_NEWS_MAIN);
		// a grid's image opens the drag-to-close pager at that image
		click(row(fragment, 34).findViewById(R.id.img_grid2));
		waitFor(() -> nav.getCurrentFragment() instanceof DragImageFragment);
		FragmentDragImageBinding drag = ((DragImageFragment) nav.getCurrentFragment()).getBinding();
		assertEquals(2, drag.vpImage.getAdapter().getCount());
		assertEquals(1, drag.vpImage.getCurrentItem());
		click(drag.ivBack);
		// Back returns to the same article fragment instance, not a new one.
		waitFor(() -> nav.getCurrentFragment() == fragment);

		// the gallery's second group: its first image comes after the two of the first group
		RecyclerView gallery = row(fragment, KeyTypeDetailNative.TYPE_PHOTOGALLERY).findViewById(R.id.rcl_album);
		waitFor(() -> gallery.findViewHolderForAdapterPosition(1) != null);
		// The gallery's cell 1 is its second group, so its first image is index 2 in a pager of
		// all 3 images.
		click(gallery.findViewHolderForAdapterPosition(1).itemView);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FullImageActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started intent, so the full-image activity is built from it
		// here to check where it starts.
		FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
		assertEquals(3, full.getBinding().vpImage.getAdapter().getCount());
		assertEquals(2, full.getBinding().vpImage.getCurrentItem());
	}

	@Test
	public void readingSettingsFromTheHeaderAreSavedAndAppliedToTheArticle() throws Exception {
		DetailNewsFragment fragment = article(PHONE, KeyTypeDetailNative.TYPE_UI_NEWS_MAIN);
		click(row(fragment, KeyTypeDetailNative.TYPE_HEADER).findViewById(R.id.btn_change_background));
		DialogShowpopupBinding popup = DialogShowpopupBinding.bind(PopupWindowCommon.getInstance().getContentView());
		PrefsUtil prefs = PrefsUtil.getInstance(main);

		click(popup.rltBg4);
		// Picking background 4 saves "4" and at once colors the fragment's root with
		// color_background4.
		assertEquals("4", prefs.getPref(AppConstants.ThemeApp.SELECT_BG_POPUP, "0"));
		assertEquals(main.getColor(R.color.color_background4), ((android.graphics.drawable.ColorDrawable) fragment.getBinding().getRoot().getBackground()).getColor());

		click(popup.alon);
		// The larger-text button moves the saved size from the default 1 to 2, and the font row
		// saves font 1.
		assertEquals("2", prefs.getPref(AppConstants.ThemeApp.SELECT_BG_TEXTSIZE_POPUP, "1"));
		click(popup.llnoto);
		assertEquals("1", prefs.getPref(AppConstants.ThemeApp.SELECT_TYPE_FONT_POPUP, "0"));
		TextView paragraph = row(fragment, KeyTypeDetailNative.TYPE_P).findViewById(R.id.tv_p);
		waitFor(() -> paragraph.getTextSize() > 0);
		assertTrue(paragraph.getTypeface() != Typeface.DEFAULT);

		// brightness goes to the system setting once the app may write it
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_SETTINGS);
		popup.skLight.setProgress(80f);
		// setProgress does not end a touch, so the listener's stop-tracking call, which writes the
		// brightness, is made directly. The progress of 80 is written as the int 80.
		shadowOf(popup.skLight).getOnSeekBarChangeListener().onStopTrackingTouch(popup.skLight);
		assertEquals(80, android.provider.Settings.System.getInt(main.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void backgroundThreeKeepsTheTitleReadableAndAPlusTapsReachTheLargestSize() throws Exception {
		DetailNewsFragment fragment = fromFeed();
		click(row(fragment, KeyTypeDetailNative.TYPE_HEADER).findViewById(R.id.btn_change_background));
		DialogShowpopupBinding popup = DialogShowpopupBinding.bind(PopupWindowCommon.getInstance().getContentView());
		click(popup.rltBg3);
		View header = row(fragment, KeyTypeDetailNative.TYPE_HEADER);
		View content = header.findViewById(R.id.rel_content_header);
		int background = main.getColor(R.color.color_background3);
		// The header's content view takes the new background color after a rebind, so the test
		// waits for it.
		waitFor(() -> ((android.graphics.drawable.ColorDrawable) content.getBackground()).getColor() == background);
		int title = ((TextView) header.findViewById(R.id.tv_title_header_detail)).getCurrentTextColor();
		assertTrue("the title reads on it", ColorUtils.calculateContrast(title, background) >= 4.5);

		// from the default size (1) two taps reach the largest (3)
		click(popup.alon);
		click(popup.alon);
		assertEquals("3", PrefsUtil.getInstance(main).getPref(AppConstants.ThemeApp.SELECT_BG_TEXTSIZE_POPUP, "1"));
	}

	@Test
	public void theAudioHeaderReachesThePlayerWhichRefuses() throws Exception {
		DetailNewsFragment fragment = article(PHONE, KeyTypeDetailNative.TYPE_UI_NEWS_MAIN);
		View header = row(fragment, KeyTypeDetailNative.TYPE_HEADER);
		// The audio player refuses under the test environment and shows its permission-denied
		// toast, which proves the tap reached the player.
		click(header.findViewById(R.id.img_play_audio));
		assertEquals(main.getString(com.solvevia.vccplayerv2.R.string.player_permission_denied), ShadowToast.getTextOfLatestToast());
	}

	/** Opens the first related news of the article as a tap on its card does: the stack over the article, with that page's article in. */
	private ChildDetailNewsFragment openRelated(DetailNewsFragment fragment) throws Exception {
		click(row(fragment, KeyTypeDetailNative.TYPE_MOI_NHAT).findViewById(R.id.layout_parent_latest_new));
		waitFor(() -> nav.getCurrentFragment() instanceof ChildDetailNewsFragment);
		ChildDetailNewsFragment stack = (ChildDetailNewsFragment) nav.getCurrentFragment();
		// The stack is ready once it holds one page and that page's adapter exists.
		waitFor(() -> stack.getPagerAdapter().getCount() == 1 && ((DetailNewsFragment) stack.getPagerAdapter().getItem(0)).getAdapter() != null);
		return stack;
	}

	private static void chooseVoice(View header, int voice) {
		UserSelectSpinner spinner = header.findViewById(R.id.spinner);
		// The spinner is clicked before the selection is set, as a user opens it before picking.
		spinner.performClick();
		spinner.setSelection(voice);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aVoiceChosenBeforeAnyPlayIsSavedAndStartsOnlyItsOwnArticle() throws Exception {
		DetailNewsFragment under = fromFeed();
		chooseVoice(row(under, KeyTypeDetailNative.TYPE_HEADER), 2);
		// The voice is saved as Genk_TONE_AUDIO, and choosing it also starts playback, which the
		// player refuses.
		assertEquals(2, (int) PrefsUtil.getInstance(main).<Integer>getPref("Genk_TONE_AUDIO", 0));
		assertEquals(main.getString(com.solvevia.vccplayerv2.R.string.player_permission_denied), ShadowToast.getTextOfLatestToast());
		// an article with audio opened over it: the voice the one below shows, chosen there, starts that article alone
		DetailNewsFragment page = (DetailNewsFragment) openRelated(under).getPagerAdapter().getItem(0);
		waitFor(() -> count(page, KeyTypeDetailNative.TYPE_HEADER) == 1);
		View header = row(page, KeyTypeDetailNative.TYPE_HEADER);
		// Counts the toasts before the second choice, so that exactly one new refusal can be
		// checked.
		int toasts = ShadowToast.shownToastCount();
		row(under, KeyTypeDetailNative.TYPE_HEADER); // its header, showing voice 2, in view below
		chooseVoice(header, 2);
		// The article below, which also shows voice 2, must not start playing as well.
		assertEquals("one refusal: the player of this article alone", toasts + 1, ShadowToast.shownToastCount());
		// After the refusal, the play button comes back and the loading spinner is hidden.
		assertEquals(View.VISIBLE, header.findViewById(R.id.img_play_audio).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.progress_load_audio).getVisibility());
	}

	@Test
	public void theShareBarCommentsAndShares() throws Exception {
		DetailNewsFragment fragment = article(PHONE, KeyTypeDetailNative.TYPE_UI_NEWS_MAIN);
		View bar = row(fragment, KeyTypeDetailNative.TYPE_SHARE_BOTTOM);
		// The mail button sends a mailto: SENDTO intent whose text is the article's relative link.
		click(bar.findViewById(R.id.btn_bottom_share_mail));
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("/chiec-dien-thoai-gap-moi-20261214100001.chn", mail.getStringExtra(Intent.EXTRA_TEXT));

		// The comment button opens the in-app browser.
		click(bar.findViewById(R.id.btn_bottom_share_comment));
		waitFor(() -> nav.getCurrentFragment() instanceof MyWebViewFragment);
	}
}
