/*
 * Drives the confirmation-code step for a phone number that earlier screens pass in. The phone
 * number, flow type, app id and device id arrive as intent extras. The activity registers itself
 * with the shared SDK object as the callback target, then turns button taps into SDK actions.
 * Results come back through complete() for success and error() for failure. The requestPending
 * flag blocks a second request while one is in flight, and both callbacks clear it. The activity
 * ends with RESULT_OK once login or phone verification succeeds, or with RESULT_CANCELED from the
 * back button.
 */
package vcc.sohasdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.IDPack;
import vcc.sohasdk.view.holder.dialog.DialogConfirmChangeMobileHolder;
import vcc.sohasdk.view.holder.dialog.DialogErrorHolder;
import vcc.sohasdk.view.holder.dialog.DialogErrorLimitHolder;
import vcc.sohasdk.view.holder.dialog.ProgressHolder;
import vcc.sohasdk.view.holder.login.ConfirmHolder;
import vcc.sohasdk.view.holder.type.TransparentType;

public class ConfirmActivity extends BaseActivity implements View.OnClickListener {

	private ConfirmHolder confirmHolder = null;
	private DialogErrorHolder errorDialogHolder = null;// Dialog thong bao loi
	private DialogConfirmChangeMobileHolder changeMobileDialogHolder = null;// Dialog xac nhan doi so dien thoai
	private DialogErrorLimitHolder errorLimitDialogHolder = null;
	private ProgressHolder progressHolder = null;
	private String mobileNumber = null;
	private String appId = null;
	private String deviceId = null;
	/**
	 * True from the moment an SDK request is sent until complete() or error() runs; while set,
	 * further taps show the progress dialog but send nothing.
	 */
	private boolean requestPending = false;
	private boolean addingPhone = false;// Kiem tra quy trinh them so dien thoai hay ko
	/**
	 * complete() compares this count with 2 to decide when to offer the call option instead of
	 * another resend.
	 */
	private int sendCount = 0;// Đếm số lần gửi lại yêu cầu
	/**
	 * Used only until onCreate replaces it with the type read from the extras.
	 */
	private TransparentType transparentType = TransparentType.LOGIN_BY_PHONE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If the intent carries no extras, this throws; the catch below swallows it and the
			// activity is left without a content view.
			Bundle extras = getIntent().getExtras();
			this.mobileNumber = extras.getString("param:mobile");
			// The type travels as an enum ordinal, which RegisterActivity writes with ordinal();
			// an out-of-range value throws and is caught like a missing extra.
			this.transparentType = TransparentType.values()[extras.getInt("param:type")];
			this.appId = extras.getString("param:appId");
			this.deviceId = extras.getString("param:deviceId");
			this.sohaSDK.set(SetAction.SET_APP_ID, this.appId);
			this.sohaSDK.set(SetAction.SET_DEVICE_ID, this.deviceId);
			// Registering this activity as the interface makes the SDK deliver its complete() and
			// error() callbacks here.
			this.sohaSDK.set(SetAction.SET_INTERFACE, this);

			// Khoi tao giao dien
			this.confirmHolder = new ConfirmHolder(this);
			this.confirmHolder.setMobileNumber(this.mobileNumber);
			this.setContentView(this.confirmHolder.getRootView());

			// Khoi tao dialog thong bao
			this.errorDialogHolder = new DialogErrorHolder(this);
			this.changeMobileDialogHolder = new DialogConfirmChangeMobileHolder(this);
			this.errorLimitDialogHolder = new DialogErrorLimitHolder(this);
			this.progressHolder = new ProgressHolder(this);
			// Puts the phone number into the change-mobile dialog so the user sees which number
			// they are confirming.
			this.changeMobileDialogHolder.setText(this.mobileNumber);
			// Gan su kien
			this.confirmHolder.findViewById(IDPack.ID_ALL_IMAGEVIEW_BACK).setOnClickListener(this);
			this.confirmHolder.findViewById(IDPack.ID_CONFIRM_LINEAR_CONFIRM).setOnClickListener(this);
			this.confirmHolder.findViewById(IDPack.ID_CONFIRM_TEXTVIEW_SEND_AGAIN).setOnClickListener(this);
			this.errorDialogHolder.findViewById(IDPack.ID_DIALOGERROR_TEXTVIEW_CANCEL).setOnClickListener(this);
			this.errorLimitDialogHolder.findViewById(IDPack.ID_DIALOGERRORLIMIT_TEXTVIEW_CANCEL).setOnClickListener(this);
			this.errorLimitDialogHolder.findViewById(IDPack.ID_DIALOGERRORLIMIT_TEXTVIEW_CONFIRM).setOnClickListener(this);
			this.changeMobileDialogHolder.findViewById(IDPack.ID_DIALOGCONFIRM_CHANGEMOBILE_TEXTVIEW_CANCEL).setOnClickListener(this);
			this.changeMobileDialogHolder.findViewById(IDPack.ID_DIALOGCONFIRM_CHANGEMOBILE_TEXTVIEW_CONFIRM).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Registers again on resume because another screen may have taken the callback slot
			// while this one was hidden.
			this.sohaSDK.set(SetAction.SET_INTERFACE, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case IDPack.ID_ALL_IMAGEVIEW_BACK:// Nut quay lai
				this.setResult(Activity.RESULT_CANCELED, new Intent());
				this.finish();
				break;
			case IDPack.ID_DIALOGERROR_TEXTVIEW_CANCEL:// Dong error dialog
				this.errorDialogHolder.hideDialog();
				break;
			case IDPack.ID_DIALOGERRORLIMIT_TEXTVIEW_CANCEL:// Dong error limit dialog
				this.errorLimitDialogHolder.hideDialog();
				break;
			// Closes the limit dialog and asks the server to verify the number by phone call
			// instead of by text code.
			case IDPack.ID_DIALOGERRORLIMIT_TEXTVIEW_CONFIRM:// Yeu cau goi dien active
				this.errorLimitDialogHolder.hideDialog();
				this.progressHolder.showDialog();
				// The progress dialog is shown even when a request is already pending, so a repeat
				// tap just keeps the spinner up.
				if (!this.requestPending) {
					this.requestPending = true;
					this.sohaSDK.action(ApiAction.ACTION_CALL_ACTIVE, this.mobileNumber);
				}
				break;
			// Phan cap nhat thong tin
			case IDPack.ID_DIALOGCONFIRM_CHANGEMOBILE_TEXTVIEW_CANCEL:
				// Cancelling the change confirmation closes the screen without setting a result,
				// so the caller gets the default result code.
				this.changeMobileDialogHolder.hideDialog();
				this.finish();
				break;
			case IDPack.ID_DIALOGCONFIRM_CHANGEMOBILE_TEXTVIEW_CONFIRM:
				this.changeMobileDialogHolder.hideDialog();
				this.progressHolder.showDialog();
				if (!this.requestPending) {
					this.requestPending = true;
					// Sends the typed code together with the number to verify the update of an
					// existing account's phone.
					this.sohaSDK.action(ApiAction.ACTION_VERIFY_UPDATE_PHONE, this.mobileNumber, this.confirmHolder.getConfirmCode());
				}
				break;
			case IDPack.ID_CONFIRM_TEXTVIEW_SEND_AGAIN:// Gui lai ma xac nhan
				if (!this.requestPending) {
					this.requestPending = true;
					this.sendCount++;
					this.progressHolder.showDialog();
					// When the send-again label equals this fixed text, the call-activation action
					// is used. Otherwise a fresh code is requested through the register-phone
					// action.
					if ("Nh\u1eadn cu\u1ed9c g\u1ecdi t\u1eeb t\u1ed5ng \u0111\u00e0i".equals(this.confirmHolder.getSendAgain())) {
						this.sohaSDK.action(ApiAction.ACTION_CALL_ACTIVE, this.mobileNumber);
					} else
						this.sohaSDK.action(ApiAction.ACTION_REGISTER_PHONE, this.mobileNumber);
				}
				break;
			case IDPack.ID_CONFIRM_LINEAR_CONFIRM:// Xac nhan ma
				// The action depends on the flow type. For a change or an update, only the
				// confirmation dialog is shown here, and the request goes out when that dialog is
				// confirmed.
				switch (this.transparentType) {
				case LOGIN_BY_PHONE:
					this.progressHolder.showDialog();
					if (!this.requestPending) {
						this.requestPending = true;
						this.sohaSDK.action(ApiAction.ACTION_REGISTER_ACTIVE_PHONE, this.mobileNumber, this.confirmHolder.getConfirmCode());
					}
					break;
				case CHANGE_PHONE:
				case UPDATE_INFORMATION:
					this.changeMobileDialogHolder.showDialog();
					break;
				case ADD_PHONE:
					this.progressHolder.showDialog();
					if (!this.requestPending) {
						// Marks the add-phone flow so that a status 200 in complete() finishes the
						// login instead of being treated as a resend reply.
						this.addingPhone = true;
						this.requestPending = true;
						// The account email comes from the user already stored in the SDK; a
						// missing stored user makes this throw and the catch skips the request.
						UserDTO dto = (UserDTO) SohaSDK.getInstance().get(GetAction.GET_USER_DTO);
						this.sohaSDK.action(ApiAction.ACTION_VERIFY_ADD_PHONE, this.mobileNumber, this.confirmHolder.getConfirmCode(), dto.userInformationDTO.email);
					}
					break;
				}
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
				// A status that is not numeric makes parseInt throw; the catch skips the branch
				// and the flags below are still reset.
				if (dto.status != null && Integer.parseInt(dto.status) == 200) {
					// Them so dien thoai
					if (this.addingPhone) {
						this.addingPhone = false;
						UserDTO userDTO = (UserDTO) this.sohaSDK.get(GetAction.GET_USER_DTO);
						userDTO.userInformationDTO.mobileNumber = this.mobileNumber;
						this.sohaSDK.action(ApiAction.ACTION_LOGIN_SUCCESS, userDTO, "1");
						this.setResult(Activity.RESULT_OK, new Intent());
						this.finish();
						
					} else if (this.sendCount >= 2) {
						this.confirmHolder.setSendAgain();// Hien thi yeu cau goi dien
					}
				} else {
					// Any status other than 200 is shown as a short toast with the server message,
					// and the screen stays open.
					Toast.makeText(this, dto.messenger, Toast.LENGTH_SHORT).show();
				}
			} else if (baseDTO instanceof UserDTO) {
				UserDTO userDTO = (UserDTO) baseDTO;
				// Falls back to the number confirmed on this screen when the server's user record
				// has none.
				if (Utils.isEmpty(userDTO.userInformationDTO.mobileNumber)) {
					userDTO.userInformationDTO.mobileNumber = this.mobileNumber;
				}
				Logger.d("TAG", "userDTO.requireUpdateInfo : " + userDTO.requireUpdateInfo);
				// A value of "1" means the account still needs information. The user and token are
				// stored, and the update screen is opened 300 ms later instead of reporting login
				// success.
				if (userDTO.requireUpdateInfo.equals("1")) {
					this.sohaSDK.set(SetAction.SET_USER_DTO, userDTO);
					this.sohaSDK.set(SetAction.SET_TOKEN, userDTO.token);
					// The runnable is posted before finish() below, so it runs after this activity
					// has begun closing.
					this.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								ConfirmActivity.this.sohaSDK.action(ApiAction.ACTION_SHOW_UPDATE_INFORMATION);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 300L);
				} else this.sohaSDK.action(ApiAction.ACTION_LOGIN_SUCCESS, userDTO, "0");
				// Reached on both branches, so a UserDTO reply always ends this screen with
				// RESULT_OK.
				this.setResult(Activity.RESULT_OK, new Intent());
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reset outside the try, so a failure while handling the reply still unblocks new
		// requests.
		this.requestPending = false;
		this.addingPhone = false;
		try {
			this.progressHolder.hideDialog();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void error(WebAction action, String message) {
		super.error(action, message);
		try {
			// The failure message is expected to be JSON with a status and message; anything else
			// falls to the catch, which shows the raw text as a long toast.
			MetaDTO dto = new JsonParser().fromJson(message, MetaDTO.class);
			this.errorDialogHolder.setText(dto.messenger);
			this.errorDialogHolder.showDialog();
			// Only this status, on the phone-login action, switches the send-again control; every
			// other error just shows the dialog.
			if ("92016".equals(dto.status) && action == WebAction.SOHA_LOGIN_BY_PHONE) {
				this.confirmHolder.setSendAgain();
			}
		} catch (Exception ex) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}
		// Cleared here as in complete(), so after any failure the user can tap again.
		this.requestPending = false;
		this.addingPhone = false;
		try {
			this.progressHolder.hideDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// While a request is showing progress, back only hides the spinner and keeps the
			// screen.
			if (this.progressHolder != null && this.progressHolder.isShowing())
				this.progressHolder.hideDialog();
			else super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
			super.onBackPressed();
		}
	}

}
