/*
 * Hosts a web login view and handles its callbacks. The holder receives this activity as its
 * listener and reports results through updateComplete and updateWithMsg. Both callbacks pass to
 * processLoginResult, which either finishes with RESULT_OK after reporting login success, or
 * stores the user, shows a message, and waits for the dialog button. Closing that dialog starts
 * the add-phone flow and finishes with RESULT_OK. A register request finishes with result code 2,
 * and back finishes with RESULT_CANCELED.
 */
package vcc.sohasdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.JsonParser;

import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.action.SetAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.IDPack;
import vcc.sohasdk.view.holder.dialog.DialogErrorHolder;
import vcc.sohasdk.view.holder.login.LoginWebHolder;
import vcc.sohasdk.view.listenner.ILoginWebHolder;

@SuppressLint("NewApi")
public class LoginWebActivity extends BaseActivity implements View.OnClickListener, ILoginWebHolder {

	private LoginWebHolder loginWebHolder = null;
	private DialogErrorHolder dialogErrorHolder = null;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The second argument makes this activity the ILoginWebHolder listener that receives
		// register and update callbacks.
		this.loginWebHolder = new LoginWebHolder(this, this);
		this.setContentView(this.loginWebHolder.getRootView());
		try {
			// Created after the content view is set, inside the try, so a failure here leaves the
			// web view usable but without the dialog listener.
			if (this.dialogErrorHolder == null) this.dialogErrorHolder = new DialogErrorHolder(this);
			this.dialogErrorHolder.findViewById(IDPack.ID_DIALOGERROR_TEXTVIEW_CANCEL).setOnClickListener(this);
			this.loginWebHolder.findViewById(IDPack.ID_ALL_IMAGEVIEW_BACK).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		this.setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case IDPack.ID_ALL_IMAGEVIEW_BACK:// Nut quay lai
				this.setResult(Activity.RESULT_CANCELED);
				this.finish();
				break;
			case IDPack.ID_DIALOGERROR_TEXTVIEW_CANCEL:
				this.dialogErrorHolder.hideDialog();
				// Runs only after processLoginResult showed this dialog with a message, and the
				// user and token it stored are already in the SDK.
				this.sohaSDK.action(ApiAction.ACTION_START_ADD_PHONE);
				this.setResult(Activity.RESULT_OK);
				this.finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void register() {
		Logger.i("LoginActivity", "Register button clicked");
		try {
			// Returns custom result code 2, distinct from OK and CANCELED, so the caller can tell
			// that registration was requested.
			this.setResult(2, new Intent());
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateComplete(String json) {
		this.processLoginResult(null, json);
	}

	@Override
	public void updateWithMsg(String msg, String json) {
		this.processLoginResult(msg, json);
	}

	/**
	 * A null or empty msg means a plain successful login. Any other msg means the login succeeded
	 * with a notice: the notice is shown, the session is saved, and the screen stays open until
	 * the dialog is dismissed.
	 */
	private void processLoginResult(String msg, String json) {
		try {
			Logger.d("TAG", "data : " + json);
			// If the JSON does not parse, the catch below swallows the error and the screen stays
			// open with no result set.
			UserDTO userDTO = new JsonParser().fromJson(json, UserDTO.class);
			if (!Utils.isEmpty(msg)) {
				this.dialogErrorHolder.setText(msg);
				this.dialogErrorHolder.showDialog();
				// The token and user are saved before finishing so that the add-phone flow started
				// from the dialog can use them.
				this.sohaSDK.set(SetAction.SET_TOKEN, userDTO.token);
				this.sohaSDK.set(SetAction.SET_USER_DTO, userDTO);
			} else {
				this.sohaSDK.action(ApiAction.ACTION_LOGIN_SUCCESS, userDTO, "0");
				this.setResult(Activity.RESULT_OK);
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
