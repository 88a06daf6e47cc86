/*
 * Drives the reader's side menu under Robolectric, with each test starting the app screens through
 * OldReaderScreens and advancing the paused main looper with idle. The tests then check texts,
 * visibilities, started intents and loaded WebView URLs. Account sign-in is reported by calling
 * the account SDK singleton directly, and the account check page is answered by calling the
 * WebView's JavaScript bridge by reflection. The helpers drain started activities and read
 * TextViews, so each test only states what it expects.
 */
package vcc.mobilenewsreader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import vcc.mobilenewsreader.OldReaderBackend;
import vcc.mobilenewsreader.OldReaderScreens;
import vcc.mobilenewsreader.activity.MainActivity;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.helper.VietIdHelper;
import vcc.mobilenewsreader.utils.MyApplication;
import vcc.sohasdk.activity.TranferenceActivity;
import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.action.GetAction;
import vcc.sohasdk.model.action.SetAction;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MenuFragmentTest {

	/**
	 * Runs main-looper tasks that fall due within ms of simulated time: idle(0) runs only what is
	 * already due, while larger values let posted delays fire, such as the 1300 ms wait after a
	 * login.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The account SDK's next screen started from the reader. */
	private static void assertSdkScreenStarted(MainActivity main) {
		Intent next;
		// Drains the started-activity queue, discarding other intents, until one targets the SDK's
		// transfer screen. Each call consumes the intents it passes, so a later call sees only
		// newer starts.
		do {
			next = shadowOf(main).getNextStartedActivity();
		} while (next != null && !TranferenceActivity.class.getName().equals(next.getComponent().getClassName()));
		// A null here means the queue ran out without any SDK screen being started.
		assertTrue("no SDK screen", next != null);
	}

	private static String text(MainActivity main, int id) {
		// Throws ClassCastException if the view with this id is not a TextView.
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void theAccountLogsInByPhoneShowsUpdatesChangesItsPhoneAndLogsOut() throws Exception {
		OldReaderScreens app = new OldReaderScreens().start();
		MainActivity main = app.main;
		// Clicking the login entry must start an SDK screen; idle(0) first runs the work the click
		// posted.
		main.findViewById(R.id.lil_login_vietID).performClick();
		idle(0);
		assertSdkScreenStarted(main);

		SohaSDK sdk = SohaSDK.getInstance();
		// Reports a login whose email is swapped for a phone-login address, so the menu's
		// phone-account rows come into play.
		sdk.action(ApiAction.ACTION_LOGIN_SUCCESS, OldReaderScreens.user(OldReaderScreens.USER.replace("an@mail.example", "0912345678@phone-login.example")), "1");
		sdk.set(SetAction.SET_TOKEN, "tk1");
		// Lets posted delays of up to 1300 ms fire before the name and email are read.
		idle(1300);
		assertEquals("Nguyen An", text(main, R.id.txtFullName));
		assertEquals("0912345678@phone-login.example", text(main, R.id.txtEmail));
		// With a phone-login email the update row is visible, and clicking it or the change-phone
		// row must each start another SDK screen.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rel_udpate).getVisibility());
		main.findViewById(R.id.rel_udpate).performClick();
		idle(0);
		assertSdkScreenStarted(main);
		main.findViewById(R.id.rel_change_phone).performClick();
		idle(0);
		assertSdkScreenStarted(main);

		// Logout is checked without idling, so clearing the SDK user and resetting the labels must
		// happen within the click itself.
		main.findViewById(R.id.btn_logout_vietid).performClick();
		assertNull(sdk.get(GetAction.GET_USER_DTO));
		assertEquals("Tài khoản VietID", text(main, R.id.txtEmail));
		assertEquals(View.GONE, main.findViewById(R.id.rel_change_phone).getVisibility());
	}

	/** The check page's body as the page's script hands it to the menu's "droid" bridge. */
	private static void checkPageAnswers(WebView check, String body) {
		// After onPageFinished, the last loaded URL is the one the menu loaded in response, and
		// its first single-quoted part is taken as the nonce.
		shadowOf(check).getWebViewClient().onPageFinished(check, shadowOf(check).getLastLoadedUrl());
		String nonce = shadowOf(check).getLastLoadedUrl().split("'")[1];
		// Calls print by reflection with the nonce and the body, just as the page script would
		// call the bridge.
		ReflectionHelpers.callInstanceMethod(shadowOf(check).getJavascriptInterface("droid"), "print",
				ClassParameter.from(String.class, nonce), ClassParameter.from(String.class, body));
		idle(0);
	}

	@Test
	public void theVietIdCheckCachesOnlyAUserAndKeepsItOffSharedStorage() throws Exception {
		OldReaderScreens app = new OldReaderScreens().start();
		MainActivity main = app.main;
		// Stores the credentials in app storage and sets the activity's fields, so the check has
		// an email and token to send.
		new VietIdHelper(main).saveInformation("an@mail.example", "vt1");
		main.emailVietId = "an@mail.example";
		main.tokenVietId = "vt1";
		main.checkUserVietId();
		WebView check = ReflectionHelpers.getField(main.mMenuFacebook, "checkVietId");
		// A non-JSON error page must leave no cached user.
		checkPageAnswers(check, "<h1>502 Bad Gateway</h1>");
		assertNull(app.pref.getUserVietId());
		// A second check must reload the check URL with the email, so one failed answer does not
		// block later checks.
		main.checkUserVietId();
		assertTrue(shadowOf(check).getLastLoadedUrl().contains("/vietid/checklogin?email=an@mail.example"));
		// A JSON answer carrying a user fills the menu's name field.
		checkPageAnswers(check, "{\"email\":\"an@mail.example\",\"full_name\":\"Nguyen An\",\"token\":\"vt2\"}");
		assertEquals("Nguyen An", text(main, R.id.txtFullName));
		// The credential file must not appear on external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".vietid").exists());
	}

	@Test
	public void theAppMenuOpensTheGuideTheCacheSettingsOrAnotherAppsStorePage() throws Exception {
		OldReaderScreens app = new OldReaderScreens().start();
		MainActivity main = app.main;
		ExpandableListView apps = (ExpandableListView) main.findViewById(R.id.expandableListView);
		// A count of 4 is one group row plus three app rows.
		assertEquals(1 + 3, apps.getCount()); // the group and its apps, this one left out
		// Position 3 is the last app row; clicking it starts an intent whose data is a market
		// details URI.
		shadowOf(apps).performItemClick(3);
		assertEquals("market://details?id=vcc.mobilenewsreader.afamily", shadowOf(main).getNextStartedActivity().getDataString());

		// Position 2 opens the guide fragment, which loads the backend's guide page; pressing back
		// pops it so the next click starts from the menu.
		shadowOf(apps).performItemClick(2);
		Fragment guide = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(guide instanceof GuideFragment);
		assertEquals(OldReaderBackend.get().url() + "/genk/huong-dan.chn", shadowOf((WebView) main.findViewById(R.id.wv_guide)).getLastLoadedUrl());
		main.onBackPressed();

		// Position 1 puts the cache settings fragment in the content frame.
		shadowOf(apps).performItemClick(1);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingCacheFragment);
	}
}
