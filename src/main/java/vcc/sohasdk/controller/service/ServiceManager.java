/*
 * Lets a client drive an AbstractService. start both starts the service and binds to it, and send
 * passes a Message to the service's Messenger with replyTo set, so answers reach the Handler given
 * at construction. unbind and stop release it again. The Messenger only exists between
 * onServiceConnected and a disconnect or unbind, so the order is start, wait for the connection,
 * then send.
 */
package vcc.sohasdk.controller.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Starts and binds an AbstractService and sends it Messages; replies come back to the given
 * Handler.
 */
public class ServiceManager {
	private final Context context;
	private final Class<? extends AbstractService> serviceClass;
	private final Messenger replyTo;
	/**
	 * Set by the connection callback, which arrives later on the main thread, so it is still null
	 * right after start returns.
	 */
	private Messenger service = null;
	private boolean isBound = false;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = new Messenger(binder);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	public ServiceManager(Context context, Class<? extends AbstractService> serviceClass, Handler incomingHandler) {
		this.context = context;
		this.serviceClass = serviceClass;
		this.replyTo = new Messenger(incomingHandler);
	}

	public void start() {
		context.startService(new Intent(context, serviceClass));
		if (!isBound) {
			// Binds only once, so calling start again restarts the service but keeps the single
			// binding; isBound takes bindService's result, so a failed bind leaves it false.
			isBound = context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
		}
	}

	public void send(Message msg) throws RemoteException {
		// Until the connection arrives, the message is dropped without any error.
		if (service != null) {
			msg.replyTo = replyTo;
			service.send(msg);
		}
	}

	public void unbind() {
		if (isBound) {
			context.unbindService(connection);
			isBound = false;
			// Cleared here because onServiceDisconnected is not called after an explicit unbind.
			service = null;
		}
	}

	public void stop() {
		// Unbinding first matters because a started service stops only once stopService has been
		// called and no client is still bound.
		unbind();
		context.stopService(new Intent(context, serviceClass));
	}
}
