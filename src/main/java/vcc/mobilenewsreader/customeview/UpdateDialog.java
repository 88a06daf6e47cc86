/*
 * Shows a centered app-update prompt that cannot be cancelled, driven by the UpdateItemEntity
 * passed through setUpdateEntity before the dialog is shown. When is_forced_update is 1, Cancel
 * finishes the host Activity; otherwise it records the cancel time in Preference if remind_day is
 * positive. Update resets that stored time to -1 and opens update_url. Both buttons dismiss the
 * dialog, and with no entity set they only dismiss it.
 */
package vcc.mobilenewsreader.customeview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import vcc.mobilenewsreader.entity.UpdateItemEntity;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.Preference;

public class UpdateDialog extends Dialog
{
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private UpdateItemEntity mUpdateEntity;
	
	
	public void setUpdateEntity(UpdateItemEntity e) {
		mUpdateEntity = e;
	}
	
	public UpdateDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout dialogLayout = (RelativeLayout) mInflater.inflate(R.layout.dialog_update, null);
		dialogLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUpdateEntity != null) {
					// A forced update cannot be declined: cancelling closes the activity, which
					// relies on mContext being an Activity.
					if (mUpdateEntity.is_forced_update == 1) {
						((Activity)mContext).finish();
					} else {
						if (mUpdateEntity.remind_day > 0){
							Preference pref = new Preference(mContext);
							// Stores the cancel moment in milliseconds; -1 is the value the Update
							// button writes to clear it.
							pref.setTimeCancelUpdate(System.currentTimeMillis());
						}
					}
				}
				dismiss();
			}
		});
		dialogLayout.findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUpdateEntity != null) {
					Preference pref = new Preference(mContext);
					// The write is skipped when the stored time is already -1.
					if (pref.getTimeCancelUpdate() != -1) {
						pref.setTimeCancelUpdate(-1);
					}
					//Dinh nghia intent navigate
					Intent i = new Intent(); 
					i.setAction(Intent.ACTION_VIEW); 
					i.setData(Uri.parse(mUpdateEntity.update_url)); //link update
					mContext.startActivity(i);
				}
				dismiss();
			}
		});
		setCancelable(false);
		getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
		// requestFeature must come before setContentView or Android throws, so the order is fixed.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(dialogLayout);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}	
}
