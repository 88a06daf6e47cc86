package vcc.mobilenewsreader.mutilappnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import vcc.mobilenewsreader.mutilappnews.inject.component.AppComponent;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void startMakesEveryBackEndUnderTheSettingAndThePlayerLicenceIsRefused() throws Exception {
		String setting = System.getProperty(Backend.SETTING);
		Backend backend = Backend.start(0);
		try {
			MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
			AppComponent component = app.getComponent();
			assertEquals(backend.url() + "/config/", component.retrofitConfig().baseUrl().toString());
			assertEquals(backend.url() + "/news/", component.retrofitNew().baseUrl().toString());
			assertEquals(backend.url() + "/notify/", component.retrofitNotify().baseUrl().toString());
			assertEquals(backend.url() + "/formatlink/", component.retrofitFormatLink().baseUrl().toString());
			assertFalse(app.isInitSuccessSdkPlayer());
		} finally {
			backend.stop();
			// other tests' back-end stays the one the setting names
			if (setting != null) System.setProperty(Backend.SETTING, setting);
		}
	}
}
