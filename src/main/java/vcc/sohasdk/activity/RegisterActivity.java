/*
 * Collects a phone number and sends it to the server for one of four flows: phone login, add
 * phone, change phone or update information. The flow type comes from intent extras, along with
 * the app id and device id, which the activity passes to the SDK. It registers itself as the SDK
 * callback target. A status 200 reply opens ConfirmActivity with the same extras plus the entered
 * number, and that screen's OK result is relayed upward. The requestPending flag blocks duplicate
 * submissions and is cleared by complete(), error() and onStop().
 */
package vcc.sohasdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.JsonParser;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.BaseDTO;
import vcc.sohasdk.model.MetaDTO;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.action.GetAction;
import vcc.sohasdk.model.action.SetAction;
import vcc.sohasdk.model.action.WebAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.view.holder.IDPack;
import vcc.sohasdk.view.holder.dialog.DialogConfirmHolder;
import vcc.sohasdk.view.holder.dialog.DialogErrorHolder;
import vcc.sohasdk.view.holder.dialog.DialogErrorLimitHolder;
import vcc.sohasdk.view.holder.dialog.DialogExitHolder;
import vcc.sohasdk.view.holder.dialog.ProgressHolder;
import vcc.sohasdk.view.holder.login.RegisterHolder;
import vcc.sohasdk.view.holder.type.DialogConfirmType;
import vcc.sohasdk.view.holder.type.TransparentType;

/**
 * 
 * Man hinh dang ky
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	
	private DialogConfirmHolder dialogConfirmHolder = null;
	private DialogExitHolder dialogExitHolder = null;
	private DialogErrorHolder dialogErrorHolder = null;
	private DialogErrorLimitHolder dialogErrorLimitHolder = null;
	private ProgressHolder progressHolder = null;
	private String appId = null;
	private String deviceId = null;
	private TransparentType transparentType = TransparentType.LOGIN_BY_PHONE;
	private RegisterHolder registerHolder = null;
	/**
	 * Set when a phone-number or call request is sent and cleared in complete(), error() and
	 * onStop(), so a request that never answers cannot block the form after the screen returns.
	 */
	private boolean requestPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("TAG", "onCreate");
		try {
			Bundle extras = this.getIntent().getExtras();
			this.appId = extras.getString("param:appId");
			// The type is read as an enum ordinal; ConfirmActivity later receives the same ordinal
			// through param:type.
			this.transparentType = TransparentType.values()[extras.getInt("param:type")];
			this.deviceId = extras.getString("param:deviceId");
			this.sohaSDK.set(SetAction.SET_APP_ID, this.appId);
			this.sohaSDK.set(SetAction.SET_DEVICE_ID, this.deviceId);
			this.sohaSDK.set(SetAction.SET_INTERFACE, this);

			// Khoi tao phan hien thi dialog
			if (this.dialogConfirmHolder == null) this.dialogConfirmHolder = new DialogConfirmHolder(this);
			if (this.dialogExitHolder == null) this.dialogExitHolder = new DialogExitHolder(this);
			if (this.dialogErrorHolder == null) this.dialogErrorHolder = new DialogErrorHolder(this);
			if (this.dialogErrorLimitHolder == null) this.dialogErrorLimitHolder = new DialogErrorLimitHolder(this);
			if (this.progressHolder == null) this.progressHolder = new ProgressHolder(this);

			// End Khoi tao phan hien thi dialog

			Logger.d("TAG", "type " + this.transparentType);
			// The holder is built with the flow type, so its layout can differ per flow.
			this.registerHolder = new RegisterHolder(this, this.transparentType);
			this.setContentView(this.registerHolder.getRootView());
			this.registerHolder.findViewById(IDPack.ID_ALL_IMAGEVIEW_BACK).setOnClickListener(this);
			this.registerHolder.findViewById(IDPack.ID_REGISTER_TEXTVIEW_GET_CODE).setOnClickListener(this);
			String title = "Đăng ký";
			// The default title is kept for phone login, and every other listed type gets the
			// phone-update title.
			switch (this.transparentType) {
			case LOGIN_BY_PHONE:
				title = "Đăng ký";
				break;
			case CHANGE_PHONE:
			case ADD_PHONE:
			case UPDATE_INFORMATION:
				title = "Cập nhập số điện thoại";
				break;
			}
			((TextView) this.registerHolder.findViewById(IDPack.ID_REGISTER_TEXTVIEW_NAVIGATOR)).setText(title);

			this.dialogConfirmHolder.findViewById(IDPack.ID_DIALOGCONFIRM_TEXTVIEW_CANCEL).setOnClickListener(this);
			this.dialogConfirmHolder.findViewById(IDPack.ID_DIALOGCONFIRM_TEXTVIEW_CONFIRM).setOnClickListener(this);
			this.dialogErrorHolder.findViewById(IDPack.ID_DIALOGERROR_TEXTVIEW_CANCEL).setOnClickListener(this);
			this.dialogErrorLimitHolder.findViewById(IDPack.ID_DIALOGERRORLIMIT_TEXTVIEW_CANCEL).setOnClickListener(this);
			this.dialogErrorLimitHolder.findViewById(IDPack.ID_DIALOGERRORLIMIT_TEXTVIEW_CONFIRM).setOnClickListener(this);
			this.dialogExitHolder.findViewById(IDPack.ID_DIALOGEXIT_TEXTVIEW_EXIT).setOnClickListener(this);
			this.dialogExitHolder.findViewById(IDPack.ID_DIALOGEXIT_TEXTVIEW_OK).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Re-registering on resume takes the callback slot back from ConfirmActivity, which
			// registered itself while it was on top.
			this.sohaSDK.set(SetAction.SET_INTERFACE, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the flag here lets the user submit again after coming back, even if no reply
		// came while the screen was hidden.
		this.requestPending = false;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case IDPack.ID_ALL_IMAGEVIEW_BACK:// Nut quay lai
				this.onBackPressed();
				break;
			case IDPack.ID_REGISTER_TEXTVIEW_GET_CODE:// Nút gửi số điện thoại từ form nhập liệu
				this.submitPhoneNumber();
				break;
			case IDPack.ID_DIALOGCONFIRM_TEXTVIEW_CANCEL:

				// The confirm dialog's mode decides what its two buttons mean. NO_EXISTS only
				// closes the dialog or resubmits the number. EXISTED is set in complete() after
				// status 601.
				switch (this.dialogConfirmHolder.getMode()) {
				case NO_EXISTS:
					this.dialogConfirmHolder.hideDialog();
					break;
				case EXISTED:
					this.dialogConfirmHolder.hideDialog();
					// Declining in EXISTED mode empties the phone field so a different number can
					// be entered.
					this.registerHolder.clearPhone();
					break;
				}
				break;
			case IDPack.ID_DIALOGCONFIRM_TEXTVIEW_CONFIRM:

				switch (this.dialogConfirmHolder.getMode()) {
				case NO_EXISTS:
					this.dialogConfirmHolder.hideDialog();
					this.submitPhoneNumber();
					break;
				case EXISTED:
					// Returns custom result code 4 to the caller when the user agrees to continue
					// with the existing account.
					this.setResult(4);
					this.finish();
					break;
				}
				break;
			case IDPack.ID_DIALOGERROR_TEXTVIEW_CANCEL:// Dong error dialog
				this.dialogErrorHolder.hideDialog();
				break;

			case IDPack.ID_DIALOGERRORLIMIT_TEXTVIEW_CANCEL:// Dong error limit dialog
				this.dialogErrorLimitHolder.hideDialog();
				break;

			case IDPack.ID_DIALOGERRORLIMIT_TEXTVIEW_CONFIRM:// Yeu cau goi dien active
				this.dialogErrorLimitHolder.hideDialog();
				this.progressHolder.showDialog();
				if (!this.requestPending) {
					this.requestPending = true;
					// The number is read again from the form field, so it is whatever the field
					// holds when the user taps.
					this.sohaSDK.action(ApiAction.ACTION_CALL_ACTIVE, this.registerHolder.getPhoneNumber());
				}
				break;

			// Phan thoat quan tai khoan
			case IDPack.ID_DIALOGEXIT_TEXTVIEW_OK:
				this.dialogExitHolder.hideDialog();
				break;

			case IDPack.ID_DIALOGEXIT_TEXTVIEW_EXIT:

				Logger.d("TAG", "soha config : " + this.sohaSDK.sohaConfig);

				this.dialogExitHolder.hideDialog();
				// Logs out and starts phone login before this screen closes with RESULT_CANCELED.
				this.sohaSDK.action(ApiAction.ACTION_LOG_OUT);
				this.sohaSDK.action(ApiAction.ACTION_START_LOGIN_BY_PHONE);
				this.setResult(Activity.RESULT_CANCELED, new Intent());
				this.finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void complete(BaseDTO baseDTO) {
		super.complete(baseDTO);
		try {
			if (baseDTO instanceof MetaDTO) {
				MetaDTO dto = (MetaDTO) baseDTO;
				// Status 601 opens the confirm dialog in EXISTED mode with the server message. A
				// non-numeric status makes parseInt throw, and the catch skips all branches.
				if (dto.status != null && Integer.parseInt(dto.status) == 601) { // Đã tồn tại tài khoản
					String messenger = ((MetaDTO) baseDTO).messenger;
					this.dialogConfirmHolder.setMode(DialogConfirmType.EXISTED, messenger);
					this.dialogConfirmHolder.showDialog();
				} else if (dto.status != null && Integer.parseInt(dto.status) == 200) {
					// These bundle keys match those ConfirmActivity reads in onCreate, and 2222 is
					// the request code checked in onActivityResult.
					Intent intent = new Intent(this, ConfirmActivity.class);
					Bundle bundle = new Bundle();
					String phoneNumber = this.registerHolder.getPhoneNumber();
					bundle.putInt("param:type", this.transparentType.ordinal());
					bundle.putString("param:mobile", phoneNumber);
					bundle.putString("param:appId", this.appId);
					bundle.putString("param:deviceId", this.deviceId);
					intent.putExtras(bundle);
					this.startActivityForResult(intent, 2222);
				} else Toast.makeText(this, dto.messenger, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reset outside the try, so a failure while handling the reply does not leave the form
		// blocked.
		this.requestPending = false;
		try {
			this.progressHolder.hideDialog();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Chọn phương thức gửi số điện thoại
	 * 
	 * @throws Exception
	 */
	private void submitPhoneNumber() throws Exception {
		// Progress is shown before the pending check, so a second tap during a request only keeps
		// the spinner up.
		this.progressHolder.showDialog();
		if (!this.requestPending) {
			this.requestPending = true;
			switch (this.transparentType) {
			case ADD_PHONE:
				// For add-phone, the account email from the stored user is sent with the number;
				// no stored user makes this throw to the caller's catch.
				UserDTO dto = (UserDTO) SohaSDK.getInstance().get(GetAction.GET_USER_DTO);
				this.sohaSDK.action(ApiAction.ACTION_ADD_PHONE, this.registerHolder.getPhoneNumber(), dto.userInformationDTO.email);
				break;
			case UPDATE_INFORMATION:
			case CHANGE_PHONE:
				this.sohaSDK.action(ApiAction.ACTION_UPDATE_PHONE, this.registerHolder.getPhoneNumber());
				break;
			case LOGIN_BY_PHONE:
				this.sohaSDK.action(ApiAction.ACTION_REGISTER_PHONE, this.registerHolder.getPhoneNumber());
				break;
			}
		}
	}

	@Override
	public void error(WebAction action, String message) {
		super.error(action, message);
		try {
			MetaDTO dto = new JsonParser().fromJson(message, MetaDTO.class);
			String messenger = dto.messenger;
			// This status on any of the three phone-submitting actions opens the limit dialog,
			// whose confirm button requests a call. All other errors use the plain error dialog.
			if ("92016".equals(dto.status) && (action == WebAction.SOHA_LOGIN_BY_PHONE || action == WebAction.SOHA_UPDATE_PHONE || action == WebAction.SOHA_ADD_PHONE)) {
				this.dialogErrorLimitHolder.setText(messenger);
				this.dialogErrorLimitHolder.showDialog();
			} else {
				this.dialogErrorHolder.setText(messenger);
				this.dialogErrorHolder.showDialog();
			}
		} catch (Exception ex) {
			// A message that is not JSON is shown raw as a long toast.
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}
		this.requestPending = false;
		try {
			this.progressHolder.hideDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		Logger.d("TAG", "register onActivityResult requestCode = " + requestCode);
		// Only an OK result from ConfirmActivity is relayed; any other result leaves this form
		// open for another try.
		if (requestCode == 2222) {
			if (resultCode == Activity.RESULT_OK) {
				// Finishing is posted to the handler rather than done directly, so it runs after
				// this callback returns.
				this.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						RegisterActivity.this.setResult(Activity.RESULT_OK, new Intent());
						RegisterActivity.this.finish();
					}
				}, 0L);
			}
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// The checks run in order. A visible spinner is hidden first. Add-phone asks whether
			// to leave the account. Change-phone closes with RESULT_OK. The SDK's isFinishOnBack
			// flag closes with RESULT_CANCELED. Otherwise default back handling applies.
			if (this.progressHolder != null && this.progressHolder.isShowing()) this.progressHolder.hideDialog();
			else if (this.transparentType == TransparentType.ADD_PHONE) {
				this.dialogExitHolder.setText("Tiếp tục nhập số điện thoại hoặc thoát tài khoản");
				this.dialogExitHolder.showDialog();
			} else if (this.transparentType == TransparentType.CHANGE_PHONE) {
				this.setResult(Activity.RESULT_OK, new Intent());
				this.finish();
			} else if (SohaSDK.getInstance().isFinishOnBack) {
				this.setResult(Activity.RESULT_CANCELED, new Intent());
				this.finish();
			} else super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
			super.onBackPressed();
		}
	}

}
