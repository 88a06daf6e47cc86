/*
 * Collects shared helpers for a component that is not an activity, all from one Context:
 * resources, the shared image loader, display options, an ApplicationController, a MyData
 * instance, the default display and the action bar height. Every field is set in the constructor,
 * so each one is ready before subclass code runs. The four IWSController callbacks have empty
 * bodies, so subclasses override only the ones they need.
 */
package vcc.sohasdk.view.holder;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import vcc.sohasdk.controller.ApplicationController;
import vcc.sohasdk.model.BaseDTO;
import vcc.sohasdk.model.action.WebAction;
import vcc.sohasdk.util.MyData;
import vcc.sohasdk.view.listenner.IWSController;

public class BaseSerivceHolder implements IWSController {
	protected Resources resources = null;
	protected ImageLoader imageLoader = null;
	protected DisplayImageOptions displayOptions = null;
	protected ApplicationController applicationController = null;
	protected MyData myData = null;
	protected Display display = null;
	protected int actionBarHeight = 0;

	public BaseSerivceHolder(Context context) {
		resources = context.getResources();
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(0).showImageOnFail(0).build();
		applicationController = new ApplicationController(context, this);
		myData = new MyData(context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();

		TypedValue tv = new TypedValue();
		// The height stays 0 when the theme defines no actionBarSize. Otherwise the dimension is
		// converted to pixels with the current display metrics.
		if (context.getTheme().resolveAttribute(
				android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(
					tv.data, resources.getDisplayMetrics());
		}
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
