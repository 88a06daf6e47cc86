/*
 * Sign-in screen that prefills the email from the login SDK's stored user and only enables the
 * login button while the password field is non-empty. Pressing login locks the inputs, shows a
 * spinner and runs the login2 task on a background thread pool. That task calls HTTPServer.login2
 * with the typed password, opens LinkHayShareScreen on a clean success and otherwise posts an
 * error message. In either case it then unlocks the inputs. Results reach the UI through handler
 * posts.
 */
package vcc.mobilenewsreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.helper.HTTPServer;
import vcc.mobilenewsreader.helper.MessengerLinkHayDTO;
import vcc.mobilenewsreader.helper.ShowMessenger;
import vcc.mobilenewsreader.utils.L;
import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.GetAction;
import vcc.sohasdk.model.login.UserDTO;

public class LinkHayLoginScreen extends Activity {
	/**
	 * Created lazily by runExcutorService and reused across login attempts.
	 */
	private ExecutorService executorService = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkhay_login);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.emailEditText).setEnabled(false);
				findViewById(R.id.passwordEditText).setEnabled(false);
				findViewById(R.id.loginButton).setEnabled(false);
				findViewById(R.id.loadingProgressBar).setVisibility(View.VISIBLE);
				// Inputs stay disabled until login2 posts the runnable that unlocks them.
				runExcutorService(login2);
			}
		});
		((EditText) findViewById(R.id.passwordEditText)).addTextChangedListener(textWatcher);
		// Runs once at start so the button matches the initial, usually empty, password field.
		setEnableLoginButton();

		// Any failure reading the stored user, such as no signed-in user, is printed and leaves
		// the email field unchanged.
		try {
			UserDTO userDTO = (UserDTO) SohaSDK.getInstance().get(GetAction.GET_USER_DTO);
			((EditText) findViewById(R.id.emailEditText)).setText(userDTO.userInformationDTO.email);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Task
	Handler handler = new Handler();
	/**
	 * Fetches a stored token and the field texts but discards them, and reports an error only when
	 * the reply is null or fails the same checks login2 applies. It is not the task submitted by
	 * the login button.
	 */
	Runnable	login = new Runnable() {
		@Override
		public void run()
		{
			getSharedPreferences("vcc.mobile.sohanew:share_preference", 0)
					.getString("vcc.mobile.sohanew:login_accesstoken", "");
			HTTPServer  httpServer = new HTTPServer();
			((EditText) findViewById(R.id.emailEditText)).getText().toString();
			((EditText) findViewById(R.id.passwordEditText)).getText().toString();

			try {
				MessengerLinkHayDTO loginLinkHayDTO = httpServer.login(LinkHayLoginScreen.this);

				L.e("loginLinkHayDTO " + loginLinkHayDTO);
				if (loginLinkHayDTO != null) {
					if (!loginLinkHayDTO.getError().equals("") || !loginLinkHayDTO.getErrorNo().equals("0") ||
							loginLinkHayDTO.getAccessToken().equals("")) {
						ShowMessenger showMessengerError = new ShowMessenger(loginLinkHayDTO.getError(), LinkHayLoginScreen.this);
						handler.postDelayed(showMessengerError, 0);
					}
				} else {
					ShowMessenger showMessengerError = new ShowMessenger("chua dang nhap", LinkHayLoginScreen.this);
					handler.postDelayed(showMessengerError, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ShowMessenger showMessengerError = new ShowMessenger(getResources().getString(R.string.error_internet), LinkHayLoginScreen.this);
				handler.postDelayed(showMessengerError, 0);
			}

			handler.post(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.emailEditText).setEnabled(true);
					findViewById(R.id.passwordEditText).setEnabled(true);
					findViewById(R.id.loginButton).setEnabled(true);
					findViewById(R.id.loadingProgressBar).setVisibility(View.GONE);
				}
			});
		}
	};

	/**
	 * Runs on a pool thread; all UI changes go through handler posts except the startActivity and
	 * finish calls on success.
	 */
	Runnable	login2 = new Runnable() {
		@Override
		public void run()
		{
			HTTPServer  httpServer = new HTTPServer();
			String 		passw = ((EditText) findViewById(R.id.passwordEditText)).getText().toString();

			try {
				MessengerLinkHayDTO loginLinkHayDTO = httpServer.login2(LinkHayLoginScreen.this, passw);

				L.e("loginLinkHayDTO " + loginLinkHayDTO);
				if (loginLinkHayDTO != null) {
					// Success needs all three: an empty error, error number "0" and a non-empty
					// access token; any other reply shows its error text.
					if (loginLinkHayDTO.getError().equals("") && loginLinkHayDTO.getErrorNo().equals("0") &&
							!loginLinkHayDTO.getAccessToken().equals("")) {
						// quay lai man hinh lua chon
						Intent intent = new Intent(getApplicationContext(), LinkHayShareScreen.class);
						startActivity(intent);
						finish();
					} else {
						ShowMessenger showMessengerError = new ShowMessenger(loginLinkHayDTO.getError(), LinkHayLoginScreen.this);
						handler.postDelayed(showMessengerError, 0);
					}
				} else {
					// A null reply shows a fixed message, while an exception shows the
					// error_internet string.
					ShowMessenger showMessengerError = new ShowMessenger("chua dang nhap", LinkHayLoginScreen.this);
					handler.postDelayed(showMessengerError, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ShowMessenger showMessengerError = new ShowMessenger(getResources().getString(R.string.error_internet), LinkHayLoginScreen.this);
				handler.postDelayed(showMessengerError, 0);
			}

			// Posted after any error message, and the handler runs posts in order, so the message
			// appears before the inputs unlock; this also runs after a successful finish.
			handler.post(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.emailEditText).setEnabled(true);
					findViewById(R.id.passwordEditText).setEnabled(true);
					findViewById(R.id.loginButton).setEnabled(true);
					findViewById(R.id.loadingProgressBar).setVisibility(View.GONE);
				}
			});
		}
	};

	/**
	 * Any non-empty password enables the button, even a single space; only the empty string
	 * disables it.
	 */
	private void setEnableLoginButton() {
		if (!((EditText) findViewById(R.id.passwordEditText)).getText().toString().equals("")) {
			findViewById(R.id.loginButton).setEnabled(true);
		} else {
			findViewById(R.id.loginButton).setEnabled(false);
		}
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			setEnableLoginButton();
		}
	};

	/**
	 * Makes a new pool when none exists or the old one is shut down. The size is processors × 1.5,
	 * truncated: 4 cores give 6 threads, 3 cores give 4, 1 core gives 1.
	 */
	private void runExcutorService(Runnable r) {
		if (executorService == null || executorService.isShutdown() || executorService.isTerminated()) {
			float scaleFactor = 1.5f;
			int maxThread = (int) ((float) Runtime.getRuntime().availableProcessors() * scaleFactor);
			executorService = Executors.newFixedThreadPool(maxThread);
		}
		executorService.submit(r);
	}
}
