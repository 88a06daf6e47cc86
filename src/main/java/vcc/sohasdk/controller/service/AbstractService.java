/*
 * Gives subclasses a bound service that clients drive with Messages. Every message sent to the
 * binder returned by onBind arrives on one Handler and is passed to onReceiveMessage. Subclasses
 * get onStartService when the service is created and onStopService just before it is destroyed.
 */
package vcc.sohasdk.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

/**
 * A bound service that takes its requests as Messages through a Messenger; ServiceManager binds
 * to it and sends them.
 */
public abstract class AbstractService extends Service {

	/**
	 * A Handler made with no looper uses the looper of the thread creating the service, which is
	 * the main thread, so onReceiveMessage runs there one message at a time.
	 */
	private final Messenger messenger = new Messenger(new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onReceiveMessage(msg);
		}
	});

	public abstract void onStartService();

	public abstract void onStopService();

	public abstract void onReceiveMessage(Message msg);

	@Override
	public void onCreate() {
		super.onCreate();
		onStartService();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		// The subclass cleanup runs first, while the service is still alive.
		onStopService();
		super.onDestroy();
	}
}
