/*
 * Drives the LinkHay share flow against the back end. A signed-in account whose email the back end
 * knows picks a channel and shares the article with a comment. An account it does not know is sent
 * to the account SDK's screen, then signs in on the LinkHay login screen and gets the channel
 * list. Each test starts from a fresh SDK and cleared channel data.
 */
package vcc.mobilenewsreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import vcc.mobilenewsreader.OldReaderBackend;
import vcc.mobilenewsreader.OldReaderScreens;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.ConnectHelper;
import vcc.mobilenewsreader.utils.MyApplication;
import vcc.sohasdk.activity.TranferenceActivity;
import vcc.sohasdk.activity.run.SohaConfig;
import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.SetAction;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LinkHayTest {
	private String url;

	@Before
	public void setUp() throws Exception {
		// Built only for its side effects: the SDK reset, the cleared notifications, the mounted
		// storage and the cached config and menu.
		new OldReaderScreens();
		// Drops the channels a previous test loaded, so no channel list carries over.
		MyApplication.clearData();
		url = OldReaderBackend.get().url() + "/genk/mobile/dien-thoai-moi.chn";
	}

	/** The account SDK with this user (and token, if any), as the reader's MainActivity sets it going. */
	private void signIn(String user, String token) throws Exception {
		SohaSDK sdk = SohaSDK.getInstance();
		sdk.init(new SohaConfig.Builder().build());
		sdk.setContext(Robolectric.buildActivity(Activity.class).setup().get());
		sdk.set(SetAction.SET_USER_DTO, OldReaderScreens.user(user));
		// A null token leaves the user set but without a token.
		sdk.set(SetAction.SET_TOKEN, token);
	}

	/** The share screen as the options dialog starts it. */
	private LinkHayShareScreen share() throws Exception {
		// Sent explicitly to the share screen; the two extras carry the article's link and image
		// under the keys the screen reads.
		Intent intent = new Intent(Intent.ACTION_SEND).setClassName("vcc.mobilenewsreader.genk", LinkHayShareScreen.class.getName())
				.putExtra(Intent.EXTRA_TEXT, "Điện thoại mới ra mắt").putExtra("vcc.mobile.data.categories.linkurl", url)
				.putExtra("vcc.mobile.data.categories.imageLink", OldReaderBackend.get().url() + "/oldreader/images/1.png");
		return Robolectric.buildActivity(LinkHayShareScreen.class, intent).setup().get();
	}

	@Test
	public void aLinkedAccountSharesTheArticleToAChosenChannel() throws Exception {
		signIn(OldReaderScreens.USER, "tk1");
		final LinkHayShareScreen screen = share();
		// The channel list loads in the background, and the spinner has no adapter until it
		// arrives.
		OldReaderBackend.waitFor(() -> screen.mSpinChannel.getAdapter() != null);
		assertEquals(3, screen.mSpinChannel.getAdapter().getCount());
		// Position 1, the second channel, which the back end then records as cat_id 2.
		screen.mSpinChannel.setSelection(1);
		((EditText) screen.findViewById(R.id.subTitle)).setText("Pin tốt");
		screen.findViewById(R.id.shareButton).performClick();
		OldReaderBackend.waitFor(screen::isFinishing);
		// The back end reports every share it has received.
		String shares = ConnectHelper.readUrlNew(OldReaderBackend.get().url() + "/linkhay/links");
		// Link, channel, comment and the signed-in user's email must appear together, in this
		// order, in the stored JSON.
		assertTrue(shares, shares.contains("\"link\":\"" + url + "\",\"cat_id\":\"2\",\"comment\":\"Pin tốt\",\"email\":\"an@mail.example\""));
	}

	@Test
	public void anAccountNotLinkedGetsThePhoneLoginAndLinksWithItsLinkHayPassword() throws Exception {
		// The same user with an email the back end has no LinkHay link for, and no token.
		signIn(OldReaderScreens.USER.replace("an@mail.example", "binh@mail.example"), null);
		final LinkHayShareScreen screen = share();
		// With no link, the share screen hands over to the SDK's TranferenceActivity.
		OldReaderBackend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(TranferenceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Built separately because Robolectric never starts an activity from an intent on its own.
		final LinkHayLoginScreen login = Robolectric.buildActivity(LinkHayLoginScreen.class).setup().get();
		assertEquals("binh@mail.example", ((EditText) login.findViewById(R.id.emailEditText)).getText().toString());
		// Login stays disabled while the password is empty.
		assertTrue(!login.findViewById(R.id.loginButton).isEnabled());
		((EditText) login.findViewById(R.id.passwordEditText)).setText("sai");
		login.findViewById(R.id.loginButton).performClick();
		OldReaderBackend.waitFor(() -> "Sai email hoặc mật khẩu".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) login.findViewById(R.id.passwordEditText)).setText("binh-secret");
		login.findViewById(R.id.loginButton).performClick();
		OldReaderBackend.waitFor(login::isFinishing);
		assertEquals(LinkHayShareScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Gives the SDK a token, as a completed sign-in would, so the second share screen gets its
		// channels.
		SohaSDK.getInstance().set(SetAction.SET_TOKEN, "tk2");
		final LinkHayShareScreen again = share();
		OldReaderBackend.waitFor(() -> again.mSpinChannel.getAdapter() != null);
	}
}
