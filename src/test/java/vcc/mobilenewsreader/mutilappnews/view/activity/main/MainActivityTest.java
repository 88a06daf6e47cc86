package vcc.mobilenewsreader.mutilappnews.view.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vcc.mobilenewsreader.mutilappnews.AppDriver;
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants;
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils;
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil;
import vcc.mobilenewsreader.mutilappnews.view.activity.splash.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();

	@Test
	public void aLongTimeInTheBackgroundStartsTheAppAgainFromTheSplashAndComingBackInTimeDoesNot() {
		MainActivity main = AppDriver.startMain(new Intent()).get();
		PrefsUtil.getInstance(main).savePref(AppConstants.KeySharePreferences.CONFIG_RESPONSE, "{\"timeThumnail\":\"60\"}");
		CommonUtils.setIsReload(true);
		shadowOf(main).clearNextStartedActivities();

		main.sendBroadcast(new Intent("ACTION.REALOAD.ALLAPP"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		main.sendBroadcast(new Intent("ACTION.RESUME.ALLAPP"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertNull(shadowOf(main).getNextStartedActivity());

		main.sendBroadcast(new Intent("ACTION.REALOAD.ALLAPP"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
