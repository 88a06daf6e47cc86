/*
 * Activity base that, in onCreate, shows a blank view and fills its protected fields with a
 * main-thread handler, resources, assets, the SohaSDK and ImageLoader singletons and image display
 * options. Subclasses can read these fields once super.onCreate has run. The four IWSController
 * callbacks are empty here, so a subclass overrides only those it needs.
 */
package vcc.sohasdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.BaseDTO;
import vcc.sohasdk.model.action.WebAction;
import vcc.sohasdk.view.listenner.IWSController;

public class BaseActivity extends Activity implements IWSController {
	protected Handler handler = null;
	protected Resources resources = null;
	protected ImageLoader imageLoader = null;
	protected AssetManager assetManager = null;
	protected DisplayImageOptions displayImageOptions = null;
	protected SohaSDK sohaSDK = null;

	@SuppressLint("Recycle")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If any step throws, the trace is printed and every field assigned after it stays null.
		try {
			// ## set empty view
			setContentView(new View(this));
			// Resource id 0 is passed for both the empty-URI and the failed-load image.
			displayImageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(0).showImageOnFail(0).build();
			// ## init system
			handler = new Handler();
			resources = getResources();
			assetManager = getAssets();
			sohaSDK = SohaSDK.getInstance();
			imageLoader = ImageLoader.getInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void complete(BaseDTO baseDTO) {

	}

	@Override
	public void update(BaseDTO baseDTO) {

	}

	@Override
	public void preLoad() {

	}

	@Override
	public void error(WebAction webAction, String errorMessage) {

	}
}
