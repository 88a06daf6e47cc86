package vcc.mobilenewsreader.mutilappnews.tracking;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.OpenPage;

@RunWith(RobolectricTestRunner.class)
public class ModuleTest {
	private Backend backend;
	private String setting;

	@Before
	public void start() throws Exception {
		setting = System.getProperty(Backend.SETTING);
		backend = Backend.start(0);
	}

	@After
	public void stop() {
		backend.stop();
		// other tests' back-end stays the one the setting names
		if (setting != null) System.setProperty(Backend.SETTING, setting);
	}

	@Test
	public void trackedEventsReachTheTrackingServer() throws Exception {
		Module module = Module.getInstance(RuntimeEnvironment.getApplication()).build();
		module.track(new OpenPage("10001", "ifa-1", "-1"));
		module.closeDetail("123", "5", "ifa-1", "-1", "10010");

		String events = "";
		for (int i = 0; i < 50 && !events.contains("CloseDetail"); i++) {
			Thread.sleep(100);
			try (InputStream in = new URL(backend.url() + "/tracking/events").openStream()) {
				events = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		assertTrue(events, events.contains("\"event\":\"OpenPage\"") && events.contains("\"pageId\":\"10001\""));
		assertTrue(events, events.indexOf("OpenPage") < events.indexOf("\"event\":\"CloseDetail\""));
		assertTrue(events, events.contains("\"seconds\":\"5\""));
	}
}
