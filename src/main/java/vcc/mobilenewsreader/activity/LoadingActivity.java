/*
 * Start-up screen that shows the app logo, refreshes configuration and then opens MainActivity.
 * With a mobile or Wi-Fi connection it queues ConfigWorker on the application pool after 200 ms.
 * Offline, it continues after 500 ms if a config is cached, or shows a blocking alert if none is.
 * ConfigWorker downloads the menu and config, caches them in Preference, and falls back to the
 * cached config on a timeout. A run normally ends either in nextMainActivity or in an alert whose
 * OK button finishes the activity.
 */
package vcc.mobilenewsreader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.json.LoadConfigJson;
import vcc.mobilenewsreader.json.MobileTodoLoadMenuJson;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;
import vcc.mobilenewsreader.utils.MyApplication;
import vcc.mobilenewsreader.utils.Preference;
import vcc.mobilenewsreader.utils.Utils;

public class LoadingActivity extends Activity {

	private Handler mHandler = new Handler();
	private Preference mPref;
	private Context mContext = this;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);

		ImageView imgloading =(ImageView) this.findViewById(R.id.imv_loading);
		imgloading.setImageResource(Constant.APP_LOGO_LOADING);

		if (mPref == null) mPref = new Preference(mContext);
		final MyApplication app = (MyApplication) this.getApplication();
		// If the application's shared pool is null, it is created here with three threads before
		// ConfigWorker is submitted to it.
		if(app.gPool == null){
			L.i("LoadingActivity: create again gPool");
			app.gPool = Executors.newFixedThreadPool(3);
		}
		// Read before the network check, but used only on the offline path, to choose between
		// continuing and showing the alert.
		String categoryJson = mPref.getAppConfig();

		if(Utils.is3gOrWifiAvaiable(mContext)){	
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					app.gPool.submit(new ConfigWorker());
				}
			}, 200);
			// With a connection the cached config is not checked here; ConfigWorker decides what
			// happens.
			return;
		}
		if(categoryJson == null){
			showAlertDialog(getResources().getString(R.string.lblRequireInternet));
		}else{
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					nextMainActivity();
				}
			}, 500);
		}
	}

	/**
	 * For a breaking-news launch, it parses the "param:url" extra as JSON and copies its "url"
	 * into a "link" extra, then passes the action and extras on to MainActivity. If the JSON is
	 * invalid, the error is only printed and MainActivity starts without them. This screen then
	 * finishes.
	 */
	private void nextMainActivity() {
		Intent home = new Intent(getApplicationContext(), MainActivity.class);
		Intent intent = getIntent();
		if(intent != null){
			String action = intent.getAction();
			Bundle extras = intent.getExtras(); 
			if("vn.vccorp.notify.breakingnews".equals(action)){
				if(extras != null){
					String json = extras.getString("param:url");
					L.e("nextMainActivity: " + json);
					try {
						JSONObject jObj = new JSONObject(json);
						String key_url = jObj.getString("url");
						extras.putString("link", key_url);
						L.e("nextMainActivity: " + key_url);
						home.setAction("vn.vccorp.notify.breakingnews");
						home.putExtras(extras);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		startActivity(home);
		finish();
	}

	/**
	 * Runs on the application pool. The menu JSON is stored only when its download did not time
	 * out. A config timeout falls back to the cached config, or shows the server error if nothing
	 * is cached.
	 */
	private class ConfigWorker implements Runnable {
		@Override
		public void run() {
			//Cap nhat lai tep cau hinh cua buoc cho phep chon menu hien thi cua Mobile Todo 
			MobileTodoLoadMenuJson mobileTodoLoadMenuJson = new MobileTodoLoadMenuJson(true);
			if(!mobileTodoLoadMenuJson.IsTimeout) mPref.setAppMenuMobileTodo(mobileTodoLoadMenuJson.jsonDownloaded);

			LoadConfigJson config = new LoadConfigJson(true);
			if(config.IsTimeout){
				final String categoryJson =  mPref.getAppConfig();
				if(categoryJson == null) runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showAlertDialog(getResources().getString(R.string.error_server));
					}
				});
				else runOnUiThread(new Runnable() {
					@Override
					public void run() {
						nextMainActivity();
					}
				});
			}else{
				// If there was no timeout but no parsed config either, a server error is shown.
				if(config.config != null) {
					// Stores the raw downloaded JSON so that the offline path and later timeouts
					// can reuse it.
					mPref.setAppConfig(config.jsonDownloaded);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							nextMainActivity();
						}
					});
				} else runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showAlertDialog(getResources().getString(R.string.error_server));
					}
				});
			}
		}
	}

	/**
	 * Non-cancelable alert whose only button finishes the activity, so a config failure stops
	 * start-up on this screen. The title comes from the app_name string in the sliding-menu
	 * library's R class.
	 */
	private void showAlertDialog(String message) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getApplicationContext().getResources().getString(com.slidingmenu.lib.R.string.app_name));
		alertDialogBuilder
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				finish();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
