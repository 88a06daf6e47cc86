/*
 * Runs the home fragment inside the started app and checks what its buttons, WebView links,
 * JavaScript bridge and dialogs do. Outcomes are read from the intents app.main starts, the latest
 * dialog or toast, and what each WebView was last asked to load. Several tests rewrite stored
 * preferences before app.start(), so the app reads an altered menu or config.
 */
package vcc.mobilenewsreader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vcc.mobilenewsreader.OldReaderBackend;
import vcc.mobilenewsreader.OldReaderScreens;
import vcc.mobilenewsreader.activity.FacebookPegaShare;
import vcc.mobilenewsreader.customeview.LuckyHeroDialog;
import vcc.mobilenewsreader.json.LuckyHeroJson;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.ConnectHelper;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.Md5FileNameGenerator;
import vcc.mobilenewsreader.utils.MyApplication;
import vcc.sohasdk.activity.TranferenceActivity;
import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.SetAction;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class HomeFragmentTest {

	/**
	 * Pops the next started intent and reduces it to its data URI, or to its component class name
	 * when it has no data. It must only be called when an intent is expected, since an empty queue
	 * yields null.
	 */
	private static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next.getDataString() != null ? next.getDataString() : next.getComponent().getClassName();
	}

	@Test
	public void commentsOpenForAnSdkUserElseThePhoneLoginStarts() throws Exception {
		OldReaderScreens app = new OldReaderScreens().start();
		String url = OldReaderBackend.get().url() + "/genk/internet/mang-5g.chn";
		app.read(url);
		app.main.findViewById(R.id.btn_comment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String screen;
		// Without an SDK user, the comment click may start other activities before the SDK's
		// TranferenceActivity. The loop drains them one by one, and if that screen never comes,
		// started fails on the empty queue.
		do {
			screen = started(app.main);
		} while (!screen.equals(TranferenceActivity.class.getName()));

		// Setting a user DTO in SohaSDK makes the same button open the comment dialog instead.
		SohaSDK.getInstance().set(SetAction.SET_USER_DTO, OldReaderScreens.user(OldReaderScreens.USER));
		app.main.findViewById(R.id.btn_comment).performClick();
		WebView comments = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wev_comment);
		String page = shadowOf(comments).getLastLoadedUrl();
		// Only the prefix is checked: the backend comment URL with the URL-encoded article link
		// and title.
		assertTrue(page, page.startsWith(OldReaderBackend.get().url() + "/vietid/comments?app_key=YOUR_APPLICATION_KEY&content_url=" + URLEncoder.encode(url, "UTF-8")
				+ "&news_title=" + URLEncoder.encode("Mạng 5G phủ sóng", "UTF-8")));
		// After the comment_success URL, the dialog's last load is still the comment page.
		shadowOf(comments).getWebViewClient().shouldOverrideUrlLoading(comments, OldReaderBackend.get().url() + "/vietid/comment_success");
		assertEquals(page, shadowOf(comments).getLastLoadedUrl());
	}

	/**
	 * Rewrites the stored dynamic menu to announce version 400 with the given forced flag in place
	 * of 380 and 0. It then starts the app and lets 1.1 s of fake time pass before requiring a
	 * showing dialog. The replace changes nothing unless the menu text contains that exact
	 * substring.
	 */
	private static Dialog updatePrompt(OldReaderScreens app, int forced) {
		app.pref.setAppMenuMobileTodo(ConnectHelper.readUrlNew(Constant.DYNAMIC_MENU).replace("\"version\": 380, \"is_forced_update\": 0", "\"version\": 400, \"is_forced_update\": " + forced));
		app.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void aNewerVersionIsSuggestedOrForced() throws Exception {
		OldReaderScreens app = new OldReaderScreens();
		Dialog suggested = updatePrompt(app, 0);
		suggested.findViewById(R.id.cancel).performClick();
		assertTrue(app.pref.getTimeCancelUpdate() > 0);
		assertTrue(!app.main.isFinishing());

		app.pref.setTimeCancelUpdate(-1);
		Dialog forced = updatePrompt(app, 1);
		forced.findViewById(R.id.update).performClick();
		assertEquals("market://details?id=vcc.mobilenewsreader.genk", started(app.main));
		// The forced dialog is shown again so its cancel button can be checked: it finishes the
		// activity.
		forced.show();
		forced.findViewById(R.id.cancel).performClick();
		assertTrue(app.main.isFinishing());
	}

	@Test
	public void aDeclinedUpdateComesBackOnlyAfterItsRemindDays() throws Exception {
		OldReaderScreens app = new OldReaderScreens();
		Dialog declined = updatePrompt(app, 0);
		declined.findViewById(R.id.cancel).performClick();
		long day = Duration.ofDays(1).toMillis();
		app.pref.setTimeCancelUpdate(app.pref.getTimeCancelUpdate() - day); // declined a day ago
		app.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// The restart must create no new dialog, so a decline one day old keeps the prompt away.
		assertSame(declined, ShadowDialog.getLatestDialog());
		app.pref.setTimeCancelUpdate(app.pref.getTimeCancelUpdate() - 3 * day); // the menu's remind_day more
		// Now the decline is four days old in total, and updatePrompt requires a showing dialog
		// again.
		updatePrompt(app, 0);
	}

	@Test
	public void theLuckyHeroGiftIsSharedOnFacebookAndTheBarGoesBackToItsCategory() throws Exception {
		OldReaderScreens app = new OldReaderScreens();
		String host = OldReaderBackend.get().url();
		// A Lucky Hero category pointing at the backend is inserted first in the stored categories
		// before start, so the horizontal bar is built with it.
		app.pref.setAppConfig(app.pref.getAppConfig().replace("\"categories\": [",
				"\"categories\": [{\"id\": \"9\", \"title\": \"Lucky Hero\", \"catUrl\": \"" + host + "/genk/lucky-hero.chn\"},"));
		app.start();
		ViewGroup bar = (ViewGroup) app.home.mHorizontalListview.getChildAt(0);
		bar.getChildAt(2).performClick();
		bar.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the Facebook login starts (no Facebook app, so its own login screen); with no network it goes no further
		assertEquals("com.facebook.LoginActivity", shadowOf(app.main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(host + "/genk/lucky-hero.chn", shadowOf(app.home.mMyWeb).getLastLoadedUrl());

		// what the category does next for the Facebook user: the gift code, shared on Facebook
		LuckyHeroJson gift = new LuckyHeroJson("fb-7", "Nguyen An");
		Intent share = new Intent(app.main, FacebookPegaShare.class)
				.putExtra(Intent.EXTRA_TEXT, String.format(app.main.getString(R.string.lucky_hero_user_code), gift.code))
				.putExtra(Intent.EXTRA_STREAM, gift.url).putExtra("vcc.mobile.data.categories.imageLink", gift.avatar)
				.putExtra("vcc.mobile.data.categories.linkurl", gift.url);
		// The LUCKY_HERO_ID request code is what lets the result fed back by receiveResult be
		// handled as this share.
		app.main.startActivityForResult(share, HomeFragment.LUCKY_HERO_ID);
		Intent startedShare = shadowOf(app.main).getNextStartedActivityForResult().intent;
		FacebookPegaShare pega = Robolectric.buildActivity(FacebookPegaShare.class, startedShare).setup().get();
		assertTrue(pega.isFinishing()); // Facebook's share dialog can't show without the Facebook app
		// Feeding pega's result code and intent back to app.main sends the main WebView back to
		// the internet.chn category page.
		shadowOf(app.main).receiveResult(startedShare, shadowOf(pega).getResultCode(), shadowOf(pega).getResultIntent());
		assertEquals(host + "/genk/internet.chn", shadowOf(app.home.mMyWeb).getLastLoadedUrl());
	}

	@Test
	public void theLuckyHeroDialogShowsTheGiftCodeAndPostsOnlyWithAFacebookLogin() throws Exception {
		OldReaderScreens app = new OldReaderScreens().start();
		LuckyHeroJson gift = new LuckyHeroJson("fb-8", "Tran Binh");
		// Two gifts built from the same id and name get the same code.
		assertEquals(gift.code, new LuckyHeroJson("fb-8", "Tran Binh").code);
		LuckyHeroDialog dialog = new LuckyHeroDialog(app.main, gift, app.home);
		dialog.show();
		assertEquals("Mã quà tặng của bạn: " + gift.code, ((TextView) dialog.findViewById(R.id.lhContent)).getText().toString());
		// Posting without a Facebook session closes the dialog and only shows the login toast.
		dialog.findViewById(R.id.lhPost).performClick();
		assertTrue(!dialog.isShowing());
		assertEquals("Đang đăng nhập Facebook…", ShadowToast.getTextOfLatestToast());
	}

	/** What the page's script reaches through a WebView bridge: only methods marked @JavascriptInterface (API 17 and later). */
	static void callFromThePage(WebView web, Object... args) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("droid");
		// getMethods lists only public methods, and the annotation check means an unannotated
		// print counts as unreachable. setAccessible lets invoke work even when the bridge class
		// itself isn't public.
		for (Method method : bridge.getClass().getMethods()) {
			if (method.getName().equals("print") && method.isAnnotationPresent(JavascriptInterface.class)) {
				method.setAccessible(true);
				method.invoke(bridge, args);
				return;
			}
		}
		throw new AssertionError("the page can't reach droid.print");
	}

	@Test
	public void theFrontPageReachesTheBridgeThatKeepsItForOfflineReading() throws Exception {
		OldReaderScreens app = new OldReaderScreens().start();
		String home = OldReaderBackend.get().url() + "/genk/";
		// Simulates the front page finishing before its script hands HTML to droid.print. The
		// cache file named after the home URL must then appear in _home_cache_.
		shadowOf(app.home.mMyWeb).getWebViewClient().onPageFinished(app.home.mMyWeb, home);
		callFromThePage(app.home.mMyWeb, "<head></head><body><a href=\"" + home + "mobile.chn\">Mobile</a></body>");
		File page = new File(app.main.getCacheDir(), "_home_cache_/" + Md5FileNameGenerator.generate(home) + ".news");
		OldReaderBackend.waitFor(page::isFile);
	}

	/** Waits until the article view shows the page that holds this text. */
	private static void shows(OldReaderScreens app, String text) throws InterruptedException {
		OldReaderBackend.waitFor(() -> shadowOf(app.home.mMyWebviewDetail).getLastLoadDataWithBaseURL().data.contains(text));
	}

	@Test
	public void backInAnArticleReturnsToEachPageItsLinksCameFrom() throws Exception {
		OldReaderScreens app = new OldReaderScreens().start();
		String host = OldReaderBackend.get().url() + "/genk/";
		app.read(host + "mobile/dien-thoai-moi.chn");
		WebView detail = app.home.mMyWebviewDetail;
		WebViewClient links = shadowOf(detail).getWebViewClient();
		View back = app.main.findViewById(R.id.lil_back_detail_page);
		// History trace: read A (phone), link to B (5G), link to A shows A. Back shows B, link to
		// A again, back shows B, back shows A. Each back returns to the page the link was followed
		// from, even when the same article repeats.
		links.shouldOverrideUrlLoading(detail, host + "internet/mang-5g.chn");
		shows(app, "1 Gbps");
		links.shouldOverrideUrlLoading(detail, host + "mobile/dien-thoai-moi.chn");
		shows(app, "pin dùng hai ngày");
		back.performClick();
		shows(app, "1 Gbps");
		links.shouldOverrideUrlLoading(detail, host + "mobile/dien-thoai-moi.chn");
		shows(app, "pin dùng hai ngày");
		back.performClick();
		shows(app, "1 Gbps");
		back.performClick();
		shows(app, "pin dùng hai ngày");
	}

	@Test
	public void articleLinksOpenTheStoreDownloadsVideoAndAdsAndBackAsksBeforeLeaving() throws Exception {
		OldReaderScreens app = new OldReaderScreens().start();
		String host = OldReaderBackend.get().url();
		app.read(host + "/genk/mobile/dien-thoai-moi.chn");
		WebView detail = app.home.mMyWebviewDetail;
		WebViewClient links = shadowOf(detail).getWebViewClient();
		// A market link starts the store as-is. The download scheme becomes the market URL for its
		// package, and an .apk URL is opened directly.
		links.shouldOverrideUrlLoading(detail, "market://details?id=vn.game");
		assertEquals("market://details?id=vn.game", started(app.main));
		links.shouldOverrideUrlLoading(detail, "mobile-news-reader-download-app://vn.game");
		assertEquals("market://details?id=vn.game", started(app.main));
		links.shouldOverrideUrlLoading(detail, host + "/files/game.apk");
		assertEquals(host + "/files/game.apk", started(app.main));
		links.shouldOverrideUrlLoading(detail, "mobile-news-reader-video://http//127.0.0.1/video/1.mp4");
		Intent video = shadowOf(app.main).getNextStartedActivity();
		assertEquals("video/*", video.getType());
		assertEquals("http://127.0.0.1/video/1.mp4", video.getDataString());
		// The popup scheme loads the ad into the wev_comment dialog WebView, whose market links
		// still start the store.
		links.shouldOverrideUrlLoading(detail, "mobile-news-reader-popup://http//127.0.0.1/ads/1.html");
		WebView ad = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wev_comment);
		assertEquals("http://127.0.0.1/ads/1.html", shadowOf(ad).getLastLoadedUrl());
		shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "market://details?id=vn.ad");
		assertEquals("market://details?id=vn.ad", started(app.main));

		// Back asks before exiting. The negative button keeps the activity and the positive one
		// finishes it, and the looper is idled after each click before checking.
		app.main.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Bạn có muốn thoát ứng dụng?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!app.main.isFinishing());
		app.main.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.main.isFinishing());
	}
}
