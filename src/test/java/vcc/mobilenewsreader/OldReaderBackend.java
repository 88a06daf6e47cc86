package vcc.mobilenewsreader;

import backend.Backend;

/** The back-end stand-in for the old reader's tests: started once, so every test sees the address Constant read. */
public final class OldReaderBackend {
	private static Backend backend;

	public static synchronized Backend get() throws Exception {
		if (backend == null) backend = Backend.start(0);
		return backend;
	}
}
