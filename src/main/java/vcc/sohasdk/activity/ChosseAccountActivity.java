/*
 * Shows the choose-account screen and sends the user to the web login (request 4444) or to
 * registration (request 5555), then passes the outcome back to its caller as RESULT_OK or
 * RESULT_CANCELED. The optional extra "param:isBackable" and the SohaSDK settings decide whether
 * back leaves the screen or opens an exit dialog. The Handler created in onCreate is what lets the
 * worker thread in onActivityResult schedule the final finish on the main thread.
 */
package vcc.sohasdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.view.holder.IDPack;
import vcc.sohasdk.view.holder.dialog.DialogExitHolder;
import vcc.sohasdk.view.holder.login.ChooseAccountHolder;

public class ChosseAccountActivity extends Activity implements View.OnClickListener {
	private boolean isBackable = true;
	private DialogExitHolder exitDialog = null;
	private Handler handler = null;

	/**
	 * subcall onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChooseAccountHolder getStartedHolder = new ChooseAccountHolder(this);
		View rootView = getStartedHolder.getRootView();
		this.setContentView(rootView);
		try {
			// When the intent has no extras, isBackable keeps its default true.
			isBackable = getIntent().getExtras() == null || getIntent().getExtras().getBoolean("param:isBackable");
			// A caller that forbids going back also gets the back icon hidden.
			if (!isBackable) {
				getStartedHolder.setBackVisible(View.GONE);
			}
			if (exitDialog == null) {
				exitDialog = new DialogExitHolder(this);
			}
			handler = new Handler();
			// back, login, register, dialog exit, dialog cancel
			rootView.findViewById(IDPack.ID_ALL_IMAGEVIEW_BACK).setOnClickListener(this);
			rootView.findViewById(IDPack.ID_VIETID_ACCOUNT).setOnClickListener(this);
			rootView.findViewById(IDPack.ID_REG_ACCOUNT).setOnClickListener(this);
			exitDialog.findViewById(IDPack.ID_DIALOGEXIT_TEXTVIEW_EXIT).setOnClickListener(this);
			exitDialog.findViewById(IDPack.ID_DIALOGEXIT_TEXTVIEW_OK).setOnClickListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case IDPack.ID_VIETID_ACCOUNT: // login
				openLoginWeb();
				break;
			case IDPack.ID_REG_ACCOUNT: // register
				Intent registerIntent = new Intent(this, RegisterActivity.class);
				// All of this activity's extras, including "param:isBackable", are forwarded to
				// the register screen.
				registerIntent.putExtras(getIntent().getExtras());
				this.startActivityForResult(registerIntent, 5555);
				break;
			case IDPack.ID_ALL_IMAGEVIEW_BACK: // back
				// The back icon always cancels, whatever isBackable holds.
				setResult(Activity.RESULT_CANCELED, new Intent());
				this.finish();
				break;
			case IDPack.ID_DIALOGEXIT_TEXTVIEW_EXIT: // dialog exit
				exitDialog.hideDialog();
				Logger.d("TAG","soha config : "+SohaSDK.getInstance().sohaConfig);
				setResult(Activity.RESULT_CANCELED, new Intent());
				this.finish();
				break;
			case IDPack.ID_DIALOGEXIT_TEXTVIEW_OK: // dialog cancel
				// The dialog's OK button only closes the dialog and keeps the user on this screen.
				exitDialog.hideDialog();
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		Logger.d("TAG", "register onActivityResult requestCode = " + requestCode);
		try {
			// A registration result other than RESULT_OK leaves this screen open.
			if (requestCode == 5555) {
				// result of RegisterActivity
				if (resultCode == Activity.RESULT_OK) {
					setResult(Activity.RESULT_OK, new Intent());
					this.finish();
				}
			} else if (requestCode == 4444) {
				// result of LoginWebActivity
				new Thread(new Runnable() {
					@Override
					public final void run() {
						try {
							if (resultCode == 2) {
								Intent registerIntent = new Intent(ChosseAccountActivity.this, RegisterActivity.class);
								registerIntent.putExtras(getIntent().getExtras());
								ChosseAccountActivity.this.startActivityForResult(registerIntent, 5555);
							} else if (resultCode == Activity.RESULT_OK) {			
								// The handler belongs to the main thread, so the finish posted
								// here runs there 200 ms later, not on this worker thread.
								handler.postDelayed(new Runnable() {
									public void run() {
										setResult(Activity.RESULT_OK, new Intent());
										ChosseAccountActivity.this.finish();
									}
								}, 200);

							} else if (resultCode == 3) {
								Intent loginIntent = new Intent(ChosseAccountActivity.this, LoginWebActivity.class);
								ChosseAccountActivity.this.startActivityForResult(loginIntent, 4444);
							} else if (resultCode == 4) {
								openLoginWeb();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}).start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// When login is forced and back is forbidden, back shows the exit dialog instead of
			// leaving.
			if (!isBackable && SohaSDK.getInstance().sohaConfig.isForceLogin) {
				exitDialog.showDialog();
			} else if (SohaSDK.getInstance().isFinishOnBack) {
				setResult(Activity.RESULT_CANCELED, new Intent());
				this.finish();
			} else {
				super.onBackPressed();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// If the check throws, for example because sohaConfig is null, the default back
			// behaviour still runs.
			super.onBackPressed();
		}
	}

	/**
	 * Used by both the login button and result code 4; request code 4444 routes the login result
	 * to onActivityResult.
	 */
	private void openLoginWeb()throws Exception{
		Intent loginIntent = new Intent(this, LoginWebActivity.class);
		this.startActivityForResult(loginIntent, 4444);
	}
}
