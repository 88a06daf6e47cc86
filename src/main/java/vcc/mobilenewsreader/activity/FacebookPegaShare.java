/*
 * Posts a link to Facebook through the SDK's native share dialog, then closes and passes the
 * result code back to the caller. UiLifecycleHelper must receive every lifecycle call, so each one
 * is forwarded to it. Without the Facebook app's dialog, the activity cancels at once.
 */
package vcc.mobilenewsreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

/**
 * Shares a link to Facebook: EXTRA_TEXT is the description, "vcc.mobile.data.categories.linkurl"
 * the link and "vcc.mobile.data.categories.imageLink" the picture. It closes once Facebook's
 * share dialog returns.
 */
public class FacebookPegaShare extends Activity {
	private UiLifecycleHelper uiHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session callback is empty, so session state changes are ignored here.
		uiHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
			}
		});
		// The helper must be created and given the saved state before a dialog call can be
		// tracked.
		uiHelper.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		FacebookDialog.ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(this)
				.setLink(extras.getString("vcc.mobile.data.categories.linkurl"))
				.setDescription(extras.getString(Intent.EXTRA_TEXT))
				.setPicture(extras.getString("vcc.mobile.data.categories.imageLink"));
		// canPresent is false when the installed Facebook app cannot show the native share dialog,
		// and the caller then sees RESULT_CANCELED.
		if (builder.canPresent()) {
			// Tracking the pending call lets the helper match the dialog's answer when it arrives
			// in onActivityResult.
			uiHelper.trackPendingDialogCall(builder.build().present());
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper must see the result before finish, so the dialog call is completed. The
		// activity then closes with Facebook's result code.
		uiHelper.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}
}
