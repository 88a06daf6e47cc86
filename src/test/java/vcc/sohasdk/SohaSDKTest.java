/*
 * Exercises the account SDK under Robolectric the way a host app uses it. setUp resets the
 * singleton and MyData, fakes external storage, the Android id and the image loader, and runs
 * AsyncTasks inline. It then calls init, setContext and the two set calls in that order. Tests
 * feed results in through complete, action and set, advance the paused main looper with idle, and
 * follow the SDK's screens by building each started activity from its intent. Receiver records
 * callbacks in arrival order, overlays are found through the shadow WindowManager, and one test
 * shadows the HTTP library to answer 401.
 */
package vcc.sohasdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import unnamed.JsonParser;
import vcc.sohasdk.activity.ChosseAccountActivity;
import vcc.sohasdk.activity.ChosseUpdateInfoActivity;
import vcc.sohasdk.activity.LoginWebActivity;
import vcc.sohasdk.activity.RegisterActivity;
import vcc.sohasdk.activity.TranferenceActivity;
import vcc.sohasdk.activity.UpdateInfoWebActivity;
import vcc.sohasdk.activity.run.SohaConfig;
import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.controller.service.FloatingService;
import vcc.sohasdk.controller.webservice.WebServices;
import vcc.sohasdk.model.MetaDTO;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.action.GetAction;
import vcc.sohasdk.model.action.SetAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.model.notification.NotificationDTO;
import vcc.sohasdk.model.notification.NotificationsDTO;
import vcc.sohasdk.model.registerdevice.DeviceInformationDTO;
import vcc.sohasdk.model.tracking.TrackingDTO;
import vcc.sohasdk.util.MyData;
import vcc.sohasdk.view.holder.notification.FloatingHolder;
import vcc.sohasdk.view.listenner.IReceive;
import vn.solvevia.libcurl.LibApiMain;

/** The account SDK's jobs, run as the host runs them: init, setContext, start, and the SDK's own screens. */
@RunWith(RobolectricTestRunner.class)
public class SohaSDKTest {
	/**
	 * A login reply with both tokens and a nested user; tests parse it into UserDTO or edit its
	 * email.
	 */
	static final String USER = "{\"token\":\"tk1\",\"vietid_token\":\"vt1\",\"user\":{\"id\":\"7\",\"username\":\"an\",\"email\":\"an@mail.example\",\"full_name\":\"Nguyen An\",\"mobile_number\":\"0912345678\"}}";
	/**
	 * A notification reply with one card, whose data field is itself a JSON string and so is
	 * escaped twice.
	 */
	static final String CARDS = "{\"total\":\"3\",\"cards\":[{\"id\":\"c1\",\"app_name\":\"GenK\",\"title\":\"Tin moi\",\"sapo\":\"s\",\"datetime\":\"0\",\"data\":\"{\\\"url\\\":\\\"http://genk.example/1\\\"}\"}]}";

	/**
	 * Records every callback in order, with errors and URLs stored as prefixed strings, so one
	 * list can be compared with List.of or indexed.
	 */
	static class Receiver implements IReceive {
		final List<Object> got = new ArrayList<>();
		public void returnUserInformation(UserDTO userDTO) { got.add(userDTO); }
		public void returnTrakingResult(TrackingDTO trackingDTO) { got.add(trackingDTO); }
		public void returnNotification(NotificationsDTO notificationsDTO) { got.add(notificationsDTO); }
		public void shareNews(NotificationDTO notificationDTO) { got.add(notificationDTO); }
		public void returnError(String error) { got.add("error:" + error); }
		public void openUrlInApp(String url) { got.add("open:" + url); }
	}

	final Receiver receiver = new Receiver();
	Activity host;
	SohaSDK sdk;

	@Before
	public void setUp() throws Exception {
		// Clearing the static instance makes getInstance build a fresh SDK for each test; MyData
		// is cleared because its state is static too.
		ReflectionHelpers.setStaticField(SohaSDK.class, "instance", null);
		MyData.clear();
		// Mounted, existing external storage lets tests check that nothing gets written there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// Runs AsyncTasks on the calling thread, so background work finishes inside the call that
		// started it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// The image loader is a process-wide singleton that stays initialised across tests, so
		// init runs only the first time.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		// as the host's MainActivity.onCreate does, with the init it lacks
		host = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = SohaSDK.getInstance();
		// Turns notification fetching on, then follows the host's order of context, app id and
		// receiver; idle(0) runs whatever setContext posted.
		sdk.init(new SohaConfig.Builder().setGetNotification(true).build());
		sdk.setContext(host);
		sdk.set(SetAction.SET_APP_ID, "genk");
		sdk.set(SetAction.SET_INTERFACE_RECIEVE, receiver);
		idle(0);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static <T> T parse(String json, Class<T> type) {
		return new JsonParser().fromJson(json, type);
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next started intent and checks its target class. It then builds and sets up
		// that activity with the intent, so the SDK screen runs its own lifecycle.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends View> T find(View view, Class<T> type) {
		// Depth-first search that returns the first view of the type, the root included, or null
		// if there is none.
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The FloatingService as Android runs it: created, and bound by the SDK's ServiceManager. */
	ServiceController<FloatingService> floatingService() {
		ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class).create();
		// Makes bindService for FloatingService deliver this created service's binder, as the
		// system would.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(host, FloatingService.class), service.get().onBind(null));
		return service;
	}

	/** The overlay window holding the view with this id, or null. */
	static View overlay(int id) {
		WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
		// Scans every window added through the WindowManager and returns the root of the first one
		// containing the id.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (view.findViewById(id) != null)
				return view;
		return null;
	}

	List<UserDTO> users() {
		// Keeps only the UserDTO callbacks, in arrival order.
		List<UserDTO> users = new ArrayList<>();
		for (Object got : receiver.got)
			if (got instanceof UserDTO)
				users.add((UserDTO) got);
		return users;
	}

	@Test
	public void initAndSetContextUnpackDrawableZipFromTheApk() throws Exception {
		assertTrue(new File(host.getFilesDir(), "ic_vietid.png").exists());
		// setContext also records that the zip was unpacked and which version it was.
		assertEquals(true, sdk.get(GetAction.IS_LOAD_IMAGE_RAR));
		assertEquals(381, sdk.get(GetAction.GET_LOAD_IMAGE_RAR_VERSION));
	}

	@Test
	public void startRegistersTheDeviceAndEndsInTheErrorPathWithoutAServer() throws Exception {
		// start launches FloatingService; with no server, the only callback is the registration
		// error.
		sdk.start();
		assertEquals(FloatingService.class.getName(), shadowOf(host).getNextStartedService().getComponent().getClassName());
		idle(100);
		// the hidden API host is empty: registration fails, install tracking (no tracking library) only logs
		assertEquals(List.of("error:json's empty"), receiver.got);
	}

	@Test
	public void pauseHidesTheFloatingButtonResumeBringsItBackDestroyStopsTheService() throws Exception {
		// Binding must be wired before start, so the SDK's service connection reaches this
		// service.
		floatingService();
		sdk.start();
		idle(0);
		// Feeding the notification reply puts the overlay up, and pause removes it. After resume
		// the reply is fed again before the overlay is checked.
		sdk.complete(parse(CARDS, NotificationsDTO.class));
		idle(0);
		assertNotNull(overlay(9000));
		sdk.pause();
		idle(0);
		assertNull(overlay(9000));
		sdk.resume();
		idle(0);
		sdk.complete(parse(CARDS, NotificationsDTO.class));
		idle(0);
		assertNotNull(overlay(9000));
		// destroy stops the service and clears the cached notifications without needing an idle.
		sdk.destroy();
		assertEquals(FloatingService.class.getName(), shadowOf(host).getNextStoppedService().getComponent().getClassName());
		assertNull(MyData.notificationsDTO);
	}

	@Test
	public void floatingServiceShowsTheCountAndTitleOn8000AndHidesOn8001() throws Exception {
		ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class).create();
		// Talks to the service directly through a Messenger over its binder, bypassing the SDK.
		Messenger messenger = new Messenger(service.get().onBind(null));
		Message show = Message.obtain(null, FloatingService.ACTION_SHOW_NOTIFICATION);
		Bundle bundle = new Bundle();
		// The count and title travel in the message's data bundle and show as the texts of views
		// 9001 and 9002.
		bundle.putInt(FloatingService.PARAM_NOTIFICATION_COUNT, 3);
		bundle.putString(FloatingService.PARAM_NOTIFICATION_TITLE, "Tin moi");
		show.setData(bundle);
		messenger.send(show);
		idle(0);
		View button = overlay(9000);
		assertEquals("3", ((TextView) button.findViewById(9001)).getText().toString());
		assertEquals("Tin moi", ((TextView) button.findViewById(9002)).getText().toString());
		// The pause message removes the overlay but leaves FloatingHolder.isRemove false.
		messenger.send(Message.obtain(null, FloatingService.ACTION_PAUSE));
		idle(0);
		assertNull(overlay(9000));
		assertFalse(FloatingHolder.isRemove);
	}

	@Test
	public void notificationCardReadsAndSharesThroughTheHost() throws Exception {
		floatingService();
		sdk.start();
		idle(0);
		sdk.complete(parse(CARDS, NotificationsDTO.class));
		idle(0);
		// Clicking view 9000 adds the card-list overlay. got[0] is then the notification reply,
		// got[1] the card passed to shareNews by the action child's click, and got[2] the card's
		// raw data string passed to openUrlInApp.
		overlay(9000).findViewById(9000).performClick();
		ViewGroup cards = overlay(9003).findViewById(9003);
		View card = cards.getChildAt(0);
		((ViewGroup) card.findViewById(4001)).getChildAt(3).performClick();
		card.performClick();
		idle(0);
		assertEquals("c1", ((NotificationDTO) receiver.got.get(1)).id);
		assertEquals("open:{\"url\":\"http://genk.example/1\"}", receiver.got.get(2));
	}

	/** No token once the device is registered: the SDK starts the phone login on its own. */
	ChosseAccountActivity chooseAccount() throws Exception {
		// A registered device with no token makes the SDK start its transfer screen, which in turn
		// starts the account chooser.
		DeviceInformationDTO device = new DeviceInformationDTO();
		device.id = "dev-1";
		sdk.complete(device);
		idle(0);
		return next(next(host, TranferenceActivity.class), ChosseAccountActivity.class);
	}

	@Test
	public void phoneLoginGoesFromDeviceRegistrationToTheRegisterCall() throws Exception {
		ChosseAccountActivity choose = chooseAccount();
		// View 6001 leads to the register screen; with no server, submitting the number ends in an
		// error toast.
		choose.findViewById(6001).performClick();
		RegisterActivity register = next(choose, RegisterActivity.class);
		assertEquals("Đăng ký", ((TextView) register.findViewById(3006)).getText().toString());
		((EditText) register.findViewById(3004)).setText("0912345678");
		register.findViewById(3005).performClick();
		idle(0);
		assertEquals("json's empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webLoginCatchesLoginSuccessAndReportsTheUser() throws Exception {
		ChosseAccountActivity choose = chooseAccount();
		choose.findViewById(6000).performClick();
		LoginWebActivity login = next(choose, LoginWebActivity.class);
		WebView web = find(login.getWindow().getDecorView(), WebView.class);
		// Simulates the page navigating to the success URL with the reply URL-encoded; the
		// activity must intercept it and finish with RESULT_OK.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sohasdk://loginsuccess?response=" + URLEncoder.encode(USER, "UTF-8"));
		// Lets the delayed user callback fire.
		idle(500);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("an@mail.example", users().get(0).userInformationDTO.email);
		assertEquals("tk1", sdk.get(GetAction.GET_TOKEN));
		// the token is kept in the app's own files, not on shared storage
		assertArrayEquals(new String[0], Environment.getExternalStorageDirectory().list());
	}

	@Test
	public void aLoginWithNoUserPartStillLoadsTheSessionOverHttpsAndAsksForNotifications() throws Exception {
		// A reply without the user part must still load the session page over https, with an empty
		// email and the vietid token at the end of the URL.
		sdk.action(ApiAction.ACTION_LOGIN_SUCCESS, parse("{\"token\":\"tk2\",\"vietid_token\":\"vt2\"}", UserDTO.class), "0");
		idle(500);
		String session = shadowOf((WebView) ReflectionHelpers.getField(sdk, "webView")).getLastLoadedUrl();
		assertTrue(session, session.startsWith("https://m.accounts.example/Login/CheckToken4Sdk?") && session.endsWith("&email=&token=vt2"));
		// The second callback is the notification request's error, since no device id was set.
		assertEquals("error:device id's empty", receiver.got.get(1));
	}

	@Test
	public void aNotificationReplyWithNoListReachesTheHostAndPollingGoesOn() throws Exception {
		// A reply with no card list still reaches the host. After 10 s of simulated time the next
		// poll runs and reports the missing device id.
		sdk.complete(parse("{\"total\":\"0\"}", NotificationsDTO.class));
		assertTrue(receiver.got.get(0) instanceof NotificationsDTO);
		idle(10000);
		assertEquals("error:device id's empty", receiver.got.get(1));
	}

	/** The SDK's HTTP library answering every POST with status 401, keeping each body. */
	@Implements(LibApiMain.class)
	public static class ShadowUnauthorized {
		/**
		 * Static, so it collects bodies across calls; it is never cleared between tests.
		 */
		static final List<String> posts = new ArrayList<>();

		@Implementation
		protected static void __staticInitializer__() {
		}

		@Implementation
		public static String HttpPost(String url, String postparam) {
			posts.add(postparam);
			// Every POST gets status 401, whatever the URL or body.
			return "{\"meta\":{\"status\":\"401\"}}";
		}
	}

	@Test
	@Config(shadows = ShadowUnauthorized.class)
	public void aLoginAnswered401RefreshesOnceThenFailsAndItsFormValuesAreEncoded() throws Exception {
		// The stored user supplies the user id that the refresh call sends.
		sdk.set(SetAction.SET_USER_DTO, parse(USER, UserDTO.class));
		WebServices webServices = new WebServices(host);
		webServices.setAppId("genk");
		webServices.setDeviceId("dev-1");
		webServices.setTokenId("tk1");
		try {
			// The credentials contain & and = to check form encoding: an&b becomes an%26b and p=q
			// becomes p%3Dq.
			webServices.login("an&b", "p=q");
			fail();
		} catch (Exception e) {
			// After one login and one refresh both answered 401, login throws with the message
			// 403.
			assertEquals("403", e.getMessage());
		}
		// Exactly two posts are expected: the login form, then the refresh carrying token, app id,
		// device id and user id 7.
		assertEquals(List.of("an%26b&p%3Dq&genk&dev-1", "tk1&genk&dev-1&7"), ShadowUnauthorized.posts);
	}

	/**
	 * Starts the phone update from a logged-in state, and option 7000 in the chooser opens the web
	 * update screen.
	 */
	UpdateInfoWebActivity updateInfoWeb() throws Exception {
		sdk.set(SetAction.SET_USER_DTO, parse(USER, UserDTO.class));
		sdk.set(SetAction.SET_TOKEN, "tk1");
		sdk.action(ApiAction.ACTION_START_UPDATE_PHONE);
		idle(0);
		ChosseUpdateInfoActivity chooser = next(next(host, TranferenceActivity.class), ChosseUpdateInfoActivity.class);
		chooser.findViewById(7000).performClick();
		return next(chooser, UpdateInfoWebActivity.class);
	}

	@Test
	public void updateInfoCatchesUpdateSuccessAndReportsTheUser() throws Exception {
		UpdateInfoWebActivity update = updateInfoWeb();
		WebView web = find(update.getWindow().getDecorView(), WebView.class);
		String changed = USER.replace("an@mail.example", "an2@mail.example");
		// Same interception as the login, but with the updatesuccess path and a changed email.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sohasdk://updatesuccess?response=" + URLEncoder.encode(changed, "UTF-8"));
		idle(500);
		assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
		assertEquals("an2@mail.example", users().get(0).userInformationDTO.email);
	}

	@Test
	public void skippingTheUpdateReportsTheStoredUserNotNull() throws Exception {
		UpdateInfoWebActivity update = updateInfoWeb();
		// Skipping the update reports the user already stored, id 7, rather than null.
		update.findViewById(5000).performClick();
		idle(500);
		assertEquals("7", users().get(0).userInformationDTO.id);
	}

	/**
	 * Add-phone and change-phone share the register screen under the update title. The number is
	 * submitted and, with no server, the call ends in the error toast.
	 */
	RegisterActivity registerFor(ApiAction start) throws Exception {
		sdk.set(SetAction.SET_DEVICE_ID, "dev-1");
		sdk.set(SetAction.SET_USER_DTO, parse(USER, UserDTO.class));
		sdk.set(SetAction.SET_TOKEN, "tk1");
		sdk.action(start);
		idle(0);
		RegisterActivity register = next(next(host, TranferenceActivity.class), RegisterActivity.class);
		assertEquals("Cập nhập số điện thoại", ((TextView) register.findViewById(3006)).getText().toString());
		((EditText) register.findViewById(3004)).setText("0987654321");
		register.findViewById(3005).performClick();
		idle(0);
		return register;
	}

	@Test
	public void addPhoneSendsTheNumberAndEndsInTheErrorPath() throws Exception {
		registerFor(ApiAction.ACTION_START_ADD_PHONE);
		assertEquals("json's empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePhoneSendsTheNumberAndEndsInTheErrorPath() throws Exception {
		registerFor(ApiAction.ACTION_START_CHANGE_PHONE);
		assertEquals("json's empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutForgetsTokenVietIdAndUser() throws Exception {
		// Logout must clear the token, vietid and user at once, so no idle precedes the asserts.
		sdk.set(SetAction.SET_TOKEN, "tk1");
		sdk.set(SetAction.SET_VIETID, "vt1");
		sdk.set(SetAction.SET_USER_DTO, parse(USER, UserDTO.class));
		sdk.action(ApiAction.ACTION_LOG_OUT);
		assertNull(sdk.get(GetAction.GET_TOKEN));
		assertNull(sdk.get(GetAction.GET_VIETID));
		assertNull(sdk.get(GetAction.GET_USER_DTO));
	}

	@Test
	public void userInformationDialogShowsTheNewUserAndCloses() throws Exception {
		// After the login action and 1300 ms, the latest dialog shows the full name in view 1013,
		// and clicking 1019 dismisses it.
		sdk.action(ApiAction.ACTION_LOGIN_SUCCESS, parse(USER, UserDTO.class), "1");
		idle(1300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Nguyen An", ((TextView) dialog.findViewById(1013)).getText().toString());
		dialog.findViewById(1019).performClick();
		assertFalse(dialog.isShowing());
	}
}
