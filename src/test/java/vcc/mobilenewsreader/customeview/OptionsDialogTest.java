/*
 * Checks the options dialog opened by the share button and by shareNews. Each step clicks one
 * option in the newest dialog and reads the intent the activity started. The share button is
 * pressed again before each option, so every click lands on a freshly opened dialog.
 */
package vcc.mobilenewsreader.customeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import vcc.mobilenewsreader.OldReaderBackend;
import vcc.mobilenewsreader.OldReaderScreens;
import vcc.mobilenewsreader.activity.FacebookPegaShare;
import vcc.mobilenewsreader.activity.LinkHayShareScreen;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.MyApplication;
import vcc.sohasdk.model.notification.NotificationDTO;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OptionsDialogTest {

	/**
	 * Acts on the latest dialog Robolectric recorded, so it must follow whatever opened the
	 * dialog. The dialog is returned so callers can check whether the click closed it.
	 */
	private Dialog click(int option) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(option).performClick();
		return dialog;
	}

	@Test
	public void theShareButtonOffersFacebookLinkHayMailSmsAndTheLink() throws Exception {
		OldReaderScreens app = new OldReaderScreens().start();
		String url = OldReaderBackend.get().url() + "/genk/mobile/dien-thoai-moi.chn";
		app.read(url);
		app.main.findViewById(R.id.btn_share).performClick();
		// The like count comes from the article's data on the backend, which this test expects to
		// be 12.
		assertEquals("12 người thích", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogOptionsLikeNumber)).getText().toString());
		click(R.id.dialogOptionsShareLinkHay);
		// LinkHay sharing is started for a result, so it is read with
		// getNextStartedActivityForResult. Its intent carries the article URL and the article
		// title.
		Intent linkHay = shadowOf(app.main).getNextStartedActivityForResult().intent;
		assertEquals(LinkHayShareScreen.class.getName(), linkHay.getComponent().getClassName());
		assertEquals(url, linkHay.getStringExtra("vcc.mobile.data.categories.linkurl"));
		assertEquals("Điện thoại mới ra mắt với pin hai ngày", linkHay.getStringExtra(Intent.EXTRA_TEXT));

		app.main.findViewById(R.id.btn_share).performClick();
		click(R.id.dialogOptionsShareFacebook);
		assertEquals(FacebookPegaShare.class.getName(), shadowOf(app.main).getNextStartedActivity().getComponent().getClassName());
		app.main.findViewById(R.id.btn_share).performClick();
		click(R.id.dialogOptionsShareMail);
		// Mail sharing is checked by MIME type only, not by a target activity.
		assertEquals("message/rfc822", shadowOf(app.main).getNextStartedActivity().getType());
		app.main.findViewById(R.id.btn_share).performClick();
		// The SMS option must close its dialog and put the title straight before the URL in
		// parentheses, with no space between them.
		assertTrue(!click(R.id.dialogOptionsShareMessage).isShowing());
		assertEquals("Điện thoại mới ra mắt với pin hai ngày(" + url + ")", shadowOf(app.main).getNextStartedActivity().getStringExtra("sms_body"));
		app.main.findViewById(R.id.btn_share).performClick();
		click(R.id.dialogOptionsLike); // no Facebook session: the Facebook login starts first
		assertEquals("com.facebook.LoginActivity", shadowOf(app.main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void aNotificationSharedFromTheAccountSdkOpensAndCopiesItsLink() throws Exception {
		OldReaderScreens app = new OldReaderScreens().start();
		NotificationDTO notification = new NotificationDTO();
		notification.url = OldReaderBackend.get().url() + "/genk/internet/mang-5g.chn";
		notification.title = "Mạng 5G phủ sóng";
		// shareNews opens the same dialog for a NotificationDTO from the account SDK. It is called
		// again before copy-link because the browser option used the first dialog.
		app.main.shareNews(notification);
		click(R.id.dialogOptionsBrower);
		assertEquals(notification.url, shadowOf(app.main).getNextStartedActivity().getDataString());
		app.main.shareNews(notification);
		click(R.id.dialogOptionsCopyLink);
		ClipboardManager clipboard = (ClipboardManager) app.main.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy-link puts the notification URL as the first item of the primary clip.
		assertEquals(notification.url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
