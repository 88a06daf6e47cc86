/*
 * Shows and hides a floating notification view through a FloatingHolder. onStartService creates
 * the holder once, passing this service as both owner and IFloatingHolder listener.
 * onReceiveMessage dispatches on message.what: ACTION_SHOW_NOTIFICATION shows the Bundle's icon,
 * count and title, and ACTION_PAUSE removes the views with false. onStopService removes them with
 * true. Each path catches and prints exceptions, so a message that arrives before the holder
 * exists is only logged.
 */
package vcc.sohasdk.controller.service;

import android.os.Bundle;
import android.os.Message;

import vcc.sohasdk.util.Logger;
import vcc.sohasdk.view.holder.notification.FloatingHolder;
import vcc.sohasdk.view.listenner.IFloatingHolder;

public class FloatingService extends AbstractService implements IFloatingHolder {

	public static int ACTION_SHOW_NOTIFICATION	= 8000;
	public static int ACTION_PAUSE				= 8001;

	public static String PARAM_NOTIFICATION_COUNT  = "params:notification_count";
	public static String PARAM_NOTIFICATION_TITLE = "params:notification_title";
	public static String PARAM_NOTIFICATION_ICON = "params:notification_icon";

	private FloatingHolder floatingHolder = null;

	@Override
	public void onStartService() {
		try{		
			if (floatingHolder == null){
				floatingHolder = new FloatingHolder(this, this);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onStopService() {
		try{
			floatingHolder.removeAllViews(true);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onReceiveMessage(Message message) {
		Logger.i("BEM", "onReceiveMessage");
		try{	
			if (message.what == ACTION_SHOW_NOTIFICATION){
				Logger.i("BEM", "onReceiveMessage ACTION_SHOW_NOTIFICATION");
				Bundle bundle = message.getData();
				// getInt yields 0 for an absent key, so the count becomes "0"; a stored 5 becomes
				// "5".
				String count = "" + bundle.getInt(PARAM_NOTIFICATION_COUNT);
				String title = bundle.getString(PARAM_NOTIFICATION_TITLE);
				int icon     = bundle.getInt(PARAM_NOTIFICATION_ICON);
				floatingHolder.showNotification(icon, count, title);
			}else if (message.what == ACTION_PAUSE){
				Logger.i("BEM", "onReceiveMessage ACTION_PAUSE");
				// remove the icon from the screen
				floatingHolder.removeAllViews(false);
			}else if (message.what == ACTION_PAUSE){
				Logger.i("BEM", "onReceiveMessage ACTION_PAUSE");
				// remove the icon from the screen
				floatingHolder.removeAllViews(false);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void deleteAction() {
		
	}
	
}
