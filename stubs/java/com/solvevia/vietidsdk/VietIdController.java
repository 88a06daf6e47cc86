// Stand-in: the VietID sign-in SDK (com.solvevia.vietidsdk), which no registry serves. Its sign-in
// server can't be reached here, so login() signs no one in and logout() has no session to end.
package com.solvevia.vietidsdk;

import android.app.Activity;

public class VietIdController {
	private static VietIdController shared;

	public static VietIdController initialized(Activity activity, String clientId, String secretKey) {
		shared = new VietIdController();
		return shared;
	}

	public static VietIdController shared() {
		return shared;
	}

	public VietIdController setLanguageDisplay(String languageDisplay) {
		return this;
	}

	public VietIdController setDisableExitLogin(boolean disableExitLogin) {
		return this;
	}

	public VietIdController setDisableAuthViaPhone(boolean disableAuthViaPhone) {
		return this;
	}

	public void login() {
	}

	public void logout() {
	}
}
