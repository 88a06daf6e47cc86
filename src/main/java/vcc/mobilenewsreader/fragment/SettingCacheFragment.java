/*
 * Cache settings screen that saves the cache size, the auto-cache switch and its Wi-Fi and 3G mode
 * switches in Preference, and applies changes to the host's news cache. initUI binds views and
 * listeners, then pushes the stored values into the controls, and some listeners are attached
 * first, so that sync can run them. The mode switches are shown, and allowed on, only while auto
 * cache is on. The host must be a MainActivity, since the handlers cast getActivity() to it.
 */
package vcc.mobilenewsreader.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import vcc.mobilenewsreader.activity.MainActivity;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.Preference;

public class SettingCacheFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener {
	private ToggleButton mTobAutoCache;
	/**
	 * Container for the Wi-Fi and 3G switches, visible only while auto cache is on.
	 */
	private LinearLayout mLilModes;
	private ToggleButton mTob3GMode;
	private ToggleButton mTobWifiMode;
	private Preference mPref;
	private RelativeLayout mRelDeleteCache;
	private TextView mTevCacheSize;
	private RadioGroup mRagCacheSize;
	private RelativeLayout mRelTopbar;
	private RelativeLayout mRelBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_setting_cache, container, false);
		initUI(v);
		return v;
	}

	private void initUI(View v) {

		mPref = new Preference(getActivity());

		mTobAutoCache = (ToggleButton) v.findViewById(R.id.tob_auto_cache);
		mTob3GMode = (ToggleButton) v.findViewById(R.id.tob_3g_mode);
		mTobWifiMode = (ToggleButton) v.findViewById(R.id.tob_wifi_mode);
		mLilModes = (LinearLayout) v.findViewById(R.id.lil_modes);
		mRelDeleteCache = (RelativeLayout) v
				.findViewById(R.id.rel_delete_cache);
		mTevCacheSize = (TextView) v.findViewById(R.id.tev_cache_size);
		mRagCacheSize = (RadioGroup) v.findViewById(R.id.rag_cache_size);
		mRagCacheSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				MainActivity mainAct = (MainActivity) getActivity();
				switch (checkedId) {
				case R.id.rab_100:
					mTevCacheSize.setText("100 MB");
					mPref.setCacheSize(100);
					break;
				case R.id.rab_200:
					mTevCacheSize.setText("200 MB");
					mPref.setCacheSize(200);
					break;
				case R.id.rab_300:
					mTevCacheSize.setText("300 MB");
					mPref.setCacheSize(300);
					break;
				// An unknown id saves nothing but still reapplies the stored size to the cache
				// limit below.
				default:
					break;
				}
				// cache size is stored in MB, the cache limit is in bytes
				mainAct.getNewsCache().setLimitedSize(
						mPref.getCacheSize()
								* 1024 * 1024);
			}
		});
		mRelDeleteCache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						getActivity())
						.setTitle("Thông báo")
						.setMessage("Bạn có muốn xóa dữ liệu đã lưu không ?")
						.setPositiveButton("Có",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// The progress dialog can't be cancelled, so the screen
										// stays blocked until the worker dismisses it after the
										// cache folder is deleted.
										final ProgressDialog proBar = new ProgressDialog(
												getActivity());
										proBar.setMessage("Đang xử lý...");
										proBar.setCancelable(false);
										proBar.show();
										final MainActivity mainAct = (MainActivity) getActivity();
										new Thread(new Runnable() {

											@Override
											public void run() {
												// The activity is taken on the UI thread before the
												// worker starts, so a later detach doesn't affect it.
												mainAct.getNewsCache()
														.deleteCacheDir();
												mainAct.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														proBar.dismiss();
													}
												});
											}
										}).start();
									}
								})

						.setNegativeButton("Không",
								new DialogInterface.OnClickListener() {
									// Nothing to do: the AlertDialog closes itself when a button
									// is pressed.
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
				alert.show();
			}
		});

		mRelTopbar = (RelativeLayout) v.findViewById(R.id.app_layout_topbar);
		mRelTopbar.setBackgroundColor(Color
				.parseColor(Constant.APP_BG_COLOR));
		mRelBack = (RelativeLayout) v.findViewById(R.id.rel_back);
		mRelBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		// The radio listener is already attached, so checking the stored size fires it: for a
		// stored 200 it writes 200 back and sets the limit to 200 × 1024 × 1024 = 209715200 bytes.
		// Any other stored value checks nothing and leaves the size label as laid out.
		int sizeCache = mPref.getCacheSize();
		switch (sizeCache) {
		case 100:
			mRagCacheSize.check(R.id.rab_100);
			break;
		case 200:
			mRagCacheSize.check(R.id.rab_200);
			break;
		case 300:
			mRagCacheSize.check(R.id.rab_300);
			break;
		default:
			break;
		}

		// This switch is set before its listener is attached, so opening the screen doesn't call
		// autoLoadNews through it.
		mTobAutoCache.setChecked(mPref.IsAutoCache());
		mTobAutoCache.setOnCheckedChangeListener(this);
		mTobWifiMode.setOnCheckedChangeListener(this);
		mTob3GMode.setOnCheckedChangeListener(this);

		if (mPref.IsAutoCache()) {
			mLilModes.setVisibility(View.VISIBLE);
			// These calls come after the mode listeners are attached; if one changes a switch,
			// onCheckedChanged runs and, for 3G, calls autoLoadNews.
			mTobWifiMode.setChecked(mPref.IsWifiMode());
			mTob3GMode.setChecked(mPref.Is3GMode());
		} else {
			mLilModes.setVisibility(View.GONE);
			mTobWifiMode.setChecked(false);
			mTob3GMode.setChecked(false);
			// Stored modes are forced off too, so they never stay enabled behind a hidden panel.
			mPref.set3GMode(false);
			mPref.setWifiMode(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		MainActivity mainAct = (MainActivity) getActivity();
		switch (buttonView.getId()) {
		case R.id.tob_auto_cache:
			mPref.setAutoCache(isChecked);
			if (!isChecked) {
				mLilModes.setVisibility(View.GONE);
				// Unchecking a switch that was on re-enters this method and saves false; the
				// explicit writes below also cover switches that were already off and fired
				// nothing.
				mTobWifiMode.setChecked(false);
				mTob3GMode.setChecked(false);
				mPref.set3GMode(false);
				mPref.setWifiMode(false);
			} else {
				mLilModes.setVisibility(View.VISIBLE);
				// Turning auto cache on defaults to Wi-Fi; the 3G switch is left as it was.
				mTobWifiMode.setChecked(true);
				mPref.setWifiMode(true);
			}
			mainAct.autoLoadNews();
			break;
		case R.id.tob_wifi_mode:
			// A Wi-Fi change only saves the preference; unlike the other two switches it doesn't
			// call autoLoadNews.
			mPref.setWifiMode(isChecked);
			break;
		case R.id.tob_3g_mode:
			mPref.set3GMode(isChecked);
			mainAct.autoLoadNews();
			break;
		}
	}
}
