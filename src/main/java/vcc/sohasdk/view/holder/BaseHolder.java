/*
 * Base for holders that build a view tree in initRootView and expose it through rootView. Both
 * constructors store their arguments and then call initRootView. So initRootView runs before
 * subclass field initializers and can rely only on the base fields. The one-argument form leaves
 * notificationDTO and imageLoader null.
 */
package vcc.sohasdk.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import vcc.sohasdk.model.notification.NotificationDTO;

public abstract class BaseHolder {

	protected Context context;
	protected ViewGroup rootView;
	protected NotificationDTO notificationDTO;
	protected ImageLoader imageLoader;

	protected abstract void initRootView();

	public BaseHolder(Context context) {
		this.context = context;
		initRootView();
	}

	public BaseHolder(Context context, NotificationDTO notificationDTO) {

		this.context = context;
		this.notificationDTO = notificationDTO;
		this.imageLoader = ImageLoader.getInstance();
		initRootView();

	}

	public View findViewById(int resId) {
		if (rootView == null) {
			throw new InstantiationError(
					"You need to implement initRootView method");
		}
		return this.rootView.findViewById(resId);
	}

	public ViewGroup getRootView() {
		return this.rootView;
	}
}
