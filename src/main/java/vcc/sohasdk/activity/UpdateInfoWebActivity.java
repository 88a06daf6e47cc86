/*
 * Shows a web page where a freshly logged-in user can update account details, and reports a login
 * success to the SDK however the user leaves. On back or the skip button, it sends the skip action
 * and reports the user passed in through the intent. When the page signals completion, it reports
 * the user parsed from the page's JSON instead. The "param:type" extra, defaulting to 1, selects
 * which URL the holder loads.
 */
package vcc.sohasdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import unnamed.JsonParser;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.view.holder.IDPack;
import vcc.sohasdk.view.holder.login.UpdateWebHolder;
import vcc.sohasdk.view.listenner.IUpdateWebHolder;

@SuppressLint("NewApi")
public class UpdateInfoWebActivity extends BaseActivity implements
		View.OnClickListener, IUpdateWebHolder {
	private UserDTO userDTO = null;
	private int type = 1;
	private UpdateWebHolder webHolder = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If the extra is absent this stays null, and that null is what skip and back later
			// report.
			this.userDTO = getIntent().getParcelableExtra("param:userDTO");
			type = getIntent().getIntExtra("param:type", 1);
			webHolder = new UpdateWebHolder(this, this);
			setContentView(webHolder.getRootView());
			webHolder.setUrl(type);
			// skip button
			webHolder.findViewById(IDPack.ID_UPDATE_WEB_SKIP)
					.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		try {
			SohaSDK.getInstance().action(ApiAction.ACTION_SKIP_UPDATE_INFO);
			notifyLoginSuccess(userDTO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the activity closes even when reporting the skip throws.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case IDPack.ID_UPDATE_WEB_SKIP:
				SohaSDK.getInstance().action(ApiAction.ACTION_SKIP_UPDATE_INFO);
				notifyLoginSuccess(userDTO);
				finish();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateComplete(String data) {
		try {
			Logger.d("TAG", "data : " + data);
			UserDTO userDTO = new JsonParser().fromJson(data,
					UserDTO.class);
			notifyLoginSuccess(userDTO);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These run outside the try, so the caller gets RESULT_OK and the activity closes whether
		// or not the JSON parsed and was reported.
		setResult(RESULT_OK);
		finish();
	}

	private void notifyLoginSuccess(UserDTO userDTO) throws Exception {
		// The "1" is passed through unchanged as the third argument.
		sohaSDK.action(ApiAction.ACTION_LOGIN_SUCCESS, userDTO, "1");
	}
}
