/*
 * Gives the reader's tests one shared back end and a polling wait. The back end starts on first
 * use, and synchronized ensures callers on several threads still share a single instance.
 */
package vcc.mobilenewsreader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The back-end stand-in for the old reader's tests: started once, so every test sees the address Constant read. */
public final class OldReaderBackend {
	private static Backend backend;

	public static synchronized Backend get() throws Exception {
		if (backend == null) backend = Backend.start(0);
		return backend;
	}

	/** Runs the main looper until the condition holds (the reader's workers run on their own threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 1000 rounds, each advancing the main looper by 50 ms and sleeping 20 ms of real
		// time, so the wait gives up after about 20 s of real sleep.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		// The condition is checked once more, so one that turned true during the last round still
		// passes.
		assertTrue("timed out", condition.getAsBoolean());
	}
}
