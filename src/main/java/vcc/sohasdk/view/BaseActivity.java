/*
 * Base activity that sets up shared helpers in onCreate: a layout inflater, a handler, resources,
 * assets, the shared image loader, image display options, an ApplicationController and the screen
 * width from Utils. Subclasses must call super.onCreate before they use these fields, because the
 * fields stay null or zero until then. The four IWSController callbacks have empty bodies, so a
 * subclass overrides only the ones it needs.
 */
package vcc.sohasdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.R;

import vcc.sohasdk.controller.ApplicationController;
import vcc.sohasdk.model.BaseDTO;
import vcc.sohasdk.model.action.WebAction;
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.listenner.IWSController;

public class BaseActivity extends Activity implements IWSController {
	protected LayoutInflater layoutInflater = null;
	protected Handler handler = null;
	protected Resources resources = null;
	protected ImageLoader imageLoader = null;
	protected AssetManager assetManager = null;
	protected DisplayImageOptions displayOptions = null;
	protected ApplicationController applicationController = null;
	protected int screenWidth = 0;

	@SuppressLint("Recycle")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_blank);
		// Resource id 0 sets no placeholder image for an empty URI or a failed load.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(0).showImageOnFail(0).build();
		layoutInflater = LayoutInflater.from(this);
		// A Handler created here posts to the thread that runs onCreate, which is the main thread.
		handler = new Handler();
		resources = this.getResources();
		assetManager = this.getAssets();
		imageLoader = ImageLoader.getInstance();
		applicationController = new ApplicationController(this, this);
		screenWidth = Utils.getScreenWidth(this);
	}

	@Override
	public void complete(BaseDTO result) {

	}

	@Override
	public void update(BaseDTO result) {

	}

	@Override
	public void preLoad() {

	}

	@Override
	public void error(WebAction action, String message) {

	}
}
