// Stand-in: the VietID sign-in SDK (com.solvevia.vietidsdk), which no registry serves. Its sign-in
// screen and server can't be reached here: login() signs in the device's account at the back-end
// stand-in (backend.url + /vietid/login) and hands the access token to the login listener;
// logout() ends that session.
package com.solvevia.vietidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.solvevia.vietidsdk.entities.AccessToken;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class VietIdController {
	private static VietIdController shared;
	private LoginListener loginListener;
	private AccessToken accessToken;

	/** Told of each sign-in, on the main thread. */
	public interface LoginListener {
		void onLoginSuccess(AccessToken accessToken);

		void onLoginFail();
	}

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

	public VietIdController setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
		return this;
	}

	public void login() {
		new Thread(() -> {
			AccessToken token = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(
						System.getProperty("backend.url", "http://127.0.0.1:8080") + "/vietid/login").openConnection();
				connection.setRequestMethod("POST");
				if (connection.getResponseCode() == 200) {
					token = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), AccessToken.class);
				}
			} catch (Exception e) {
				token = null;
			}
			AccessToken signedIn = token;
			new Handler(Looper.getMainLooper()).post(() -> {
				accessToken = signedIn;
				if (loginListener == null) return;
				if (signedIn != null) loginListener.onLoginSuccess(signedIn);
				else loginListener.onLoginFail();
			});
		}).start();
	}

	public void logout() {
		AccessToken signedOut = accessToken;
		accessToken = null;
		if (signedOut == null) return;
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("backend.url", "http://127.0.0.1:8080")
						+ "/vietid/logout?token=" + signedOut.getAccessToken()).openConnection();
				connection.setRequestMethod("POST");
				connection.getResponseCode();
			} catch (Exception ignored) {
			}
		}).start();
	}
}
