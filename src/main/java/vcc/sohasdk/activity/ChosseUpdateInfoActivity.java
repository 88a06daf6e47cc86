/*
 * Shows the screen offering to update the account details of the user held by SohaSDK, with that
 * user's mobile number displayed. Each of the two update options opens UpdateInfoWebActivity with
 * type 1 or 2 under request 3333, and an OK result closes this screen. Back, the back icon and
 * skip all go through skipUpdateInfo, which tells the SDK the update was skipped, reports a login
 * success for the same user, and finishes.
 */
package vcc.sohasdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.action.GetAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.view.holder.IDPack;
import vcc.sohasdk.view.holder.login.ChooseUpdateInfoHolder;

public class ChosseUpdateInfoActivity extends Activity implements View.OnClickListener {
	private ChooseUpdateInfoHolder updateInfoHolder = null;
	private UserDTO userDTO = null;
	private Handler handler = null;

	/**
	 * subcall onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (updateInfoHolder == null) {
			updateInfoHolder = new ChooseUpdateInfoHolder(this);
		}
		View rootView = updateInfoHolder.getRootView();
		this.setContentView(rootView);
		try {
			// If no user is stored or the cast fails, the trace is printed and none of the click
			// listeners are set.
			userDTO = (UserDTO) SohaSDK.getInstance().get(GetAction.GET_USER_DTO);
			updateInfoHolder.setText(userDTO.userInformationDTO.mobileNumber);
			handler = new Handler();
			// back, update type 1, update type 2, skip update
			rootView.findViewById(IDPack.ID_ALL_IMAGEVIEW_BACK).setOnClickListener(this);
			rootView.findViewById(IDPack.ID_CHOOSE_UPDATE_CONNECT).setOnClickListener(this);
			rootView.findViewById(IDPack.ID_CHOOSE_UPDATE_EMAIL).setOnClickListener(this);
			rootView.findViewById(IDPack.ID_CHOOSE_UPDATE_SKIP).setOnClickListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// skipUpdateInfo already finishes the activity; super.onBackPressed runs afterwards as
			// well, even when skipping throws.
			skipUpdateInfo();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case IDPack.ID_CHOOSE_UPDATE_CONNECT:
				openUpdateInfoWeb(1);
				break;
			case IDPack.ID_CHOOSE_UPDATE_EMAIL:
				openUpdateInfoWeb(2);
				break;
			case IDPack.ID_ALL_IMAGEVIEW_BACK: // back
				skipUpdateInfo();
				break;
			case IDPack.ID_CHOOSE_UPDATE_SKIP: // skip update
				skipUpdateInfo();
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void skipUpdateInfo() throws Exception {
		SohaSDK.getInstance().action(ApiAction.ACTION_SKIP_UPDATE_INFO);
		// The skip action is sent before the login-success action, so the SDK learns of the skip
		// first.
		SohaSDK.getInstance().action(ApiAction.ACTION_LOGIN_SUCCESS, userDTO, "0");
		finish();
	}

	private void openUpdateInfoWeb(int type)throws Exception{
		Logger.d("TAG", "start update with type : "+type);
		Intent updateIntent = new Intent(this, UpdateInfoWebActivity.class);
		updateIntent.putExtra("param:type", type);
		// For putExtra to take a UserDTO, that type must be Serializable or Parcelable.
		updateIntent.putExtra("param:userDTO", userDTO);
		this.startActivityForResult(updateIntent, 3333);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			switch(requestCode) {
			case 2222:
				if (resultCode == Activity.RESULT_OK)
					handler.postDelayed(new Runnable() {
						public void run() {
							ChosseUpdateInfoActivity.this.finish();
						}
					}, 200);
				break;
			case 3333:
				// Any other result leaves this screen open, so the user can choose again.
				if (resultCode == Activity.RESULT_OK) {
					finish();
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
