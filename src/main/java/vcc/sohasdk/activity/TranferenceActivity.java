/*
 * Launches the screen that matches the requested flow type and then relays that screen's outcome.
 * Phone login goes to ChosseAccountActivity, update information to ChosseUpdateInfoActivity, and
 * change or add phone to RegisterActivity. Every intent carries the same extras through unchanged.
 * An OK result closes this activity, and a cancel also reports ACTION_LOGIN_CANCEL to the SDK
 * before closing.
 */
package vcc.sohasdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.view.holder.type.TransparentType;

/**
 * Lớp trung gian, chuyển tới màn hình tương ứng với loại yêu cầu
 * 
 */
public class TranferenceActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle extras = this.getIntent().getExtras();
			// The flow type arrives as an enum ordinal; missing extras or an out-of-range value
			// throw and are caught below.
			TransparentType transparentType = TransparentType.values()[extras.getInt("param:type")];
			Intent intent = null;
			switch (transparentType) {
			case LOGIN_BY_PHONE:
				intent = new Intent(this, ChosseAccountActivity.class);
				break;
			case UPDATE_INFORMATION:
				intent = new Intent(this, ChosseUpdateInfoActivity.class);
				break;
			case CHANGE_PHONE:
			case ADD_PHONE:
				intent = new Intent(this, RegisterActivity.class);
				break;
			default:
				this.finish();
				break;
			}
			// The same extras are forwarded, so the next screen reads the same type, app id and
			// device id keys.
			intent.putExtras(extras);
			this.startActivityForResult(intent, 3333);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty view is set so the screen has content while the launched activity runs on top.
		this.setContentView(new View(this));
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		Logger.d("TAG", "login onActivityResult requestCode = " + requestCode);
		try {
			if (requestCode == 3333) {
				// Any other result code, such as 2 or 4 from the child screens, matches neither
				// branch and leaves this activity open.
				if (resultCode == Activity.RESULT_OK) this.finish();
				else if (resultCode == Activity.RESULT_CANCELED) {
					SohaSDK.getInstance().action(ApiAction.ACTION_LOGIN_CANCEL, new Object());
					this.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
