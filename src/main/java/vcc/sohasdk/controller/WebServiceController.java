package vcc.sohasdk.controller;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import vcc.sohasdk.controller.webservice.WebServiceAsyncTask;
import vcc.sohasdk.controller.webservice.WebServiceAsyncTaskInfor;
import vcc.sohasdk.model.action.WebAction;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.view.listenner.IWSController;

/**
 * Builds and starts one WebServiceAsyncTask per call; each public request method refreshes the
 * task, sets its WebAction type, queues it, then executes it with that call's arguments.
 */
public class WebServiceController {

	// little trick to get TAG by classname
	private String TAG 								= WebServiceController.class.getName();

	/**
	 * The task of the most recent request; addQueue reads its type, so it must be refreshed and
	 * typed before addQueue runs.
	 */
	private WebServiceAsyncTask webServiceAsyncTask = null;
	private IWSController iWebServiceController 	= null;
	/**
	 * Tasks started by this controller, matched by tag against the current task's type when a new
	 * request of that type arrives.
	 */
	private List<WebServiceAsyncTaskInfor> webServiceAsyncTaskInfors = null;

	/**
	 * Handed to every new WebServiceAsyncTask in refreshTask.
	 */
	private Context context 				= null;
	private String deviceId 				= null;
	private String appId 					= null;
	private String tokenId 					= null;

	/**
	 * The list is always empty after construction, since it is created fresh here; the clear
	 * branch never has anything to remove.
	 */
	public WebServiceController(Context context){
		this.context = context;
		if (webServiceAsyncTaskInfors == null){
			webServiceAsyncTaskInfors = new ArrayList<WebServiceAsyncTaskInfor>();
		}
		if (webServiceAsyncTaskInfors.size() > 0){
			webServiceAsyncTaskInfors.clear();
		}
	}

	/**
	 * The listener is passed to each task when it is built, so it must be set before the first
	 * request for that task to report back.
	 */
	public void setInterface(IWSController iWebServiceController) throws Exception {
		this.iWebServiceController = iWebServiceController;
	}

	public void setAppId(String appId) throws Exception {
		this.appId = appId;
	}

	public void setDeviceId(String deviceId) throws Exception {
		this.deviceId = deviceId;
	}

	public void setTokenId(String tokenId) throws Exception {
		this.tokenId = tokenId;
	}

	/**
	 * Must run after setType and before execute, so a replaced request of the same kind is
	 * cancelled before the new one starts.
	 */
	private void addQueue() throws Exception {
		
		if (webServiceAsyncTaskInfors == null){
			webServiceAsyncTaskInfors = new ArrayList<WebServiceAsyncTaskInfor>();
		}

		// kill all last request this type
		for (int i = webServiceAsyncTaskInfors.size() - 1; i >= 0; i--) {

			// get the task information
			WebServiceAsyncTaskInfor webServiceAsyncTaskInfor = webServiceAsyncTaskInfors.get(i);

			// check if it is not cancelled and the same kind of task
			if (webServiceAsyncTaskInfor.tag.equals(this.webServiceAsyncTask.getType()) && webServiceAsyncTaskInfor.webServiceAsyncTask != null && !webServiceAsyncTaskInfor.webServiceAsyncTask.isCancelled()){				
				// A queued task of the same type that is still running is cancelled and dropped,
				// so at most one live request per WebAction stays in the list; tasks of other
				// types are left alone.
				webServiceAsyncTaskInfor.webServiceAsyncTask.cancel(true);
				webServiceAsyncTaskInfor.webServiceAsyncTask = null;
				// Removing by index is safe here because the loop walks from the end, so earlier
				// indexes do not shift.
				webServiceAsyncTaskInfors.remove(i);
				// log
				Logger.i(TAG, "addQueue remove the last tag not done");
			}
		}

		// add to queue
		webServiceAsyncTaskInfors.add(new WebServiceAsyncTaskInfor(this.webServiceAsyncTask));
	}

	private void refreshTask() throws Exception {
		// A fresh task is needed for every request because an AsyncTask can be executed only once;
		// reusing the old one would throw on the second execute.
		this.webServiceAsyncTask = new WebServiceAsyncTask(this.context);
		// The ids and the listener are copied at this moment, so setAppId, setDeviceId, setTokenId
		// or setInterface called later only affect requests made after that.
		this.webServiceAsyncTask.setAppId(appId);
		this.webServiceAsyncTask.setDeviceId(deviceId);
		this.webServiceAsyncTask.setTokenId(tokenId);
		this.webServiceAsyncTask.setInterface(this.iWebServiceController);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_REGISTER_DEVICE
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void registerDevice(String deviceId, String deviceName) throws Exception {

		// log
		Logger.i(TAG, "registerDevice : uuid = " + deviceId + " - type = " + deviceName);

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_REGISTER_DEVICE);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute(deviceId, deviceName);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_LOGIN
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void login(String username, String password) throws Exception {

		// log
		Logger.i(TAG, "login : username = " + username);

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_LOGIN);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute(username, password);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_LOGIN_BY_PHONE
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void registerPhone(String phone) throws Exception {

		// log
		Logger.i(TAG, "registerPhone : mobile = " + phone);

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_LOGIN_BY_PHONE);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute(phone);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_UPDATE_PHONE
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void updatePhone(String phone) throws Exception {

		// log
		Logger.i(TAG, "updatePhone : mobile = " + phone);

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_UPDATE_PHONE);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute(phone);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_ADD_PHONE
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void addPhone(String contactId, String contactPhones) throws Exception {

		// log
		Logger.i(TAG, "addPhone : mobile = " + contactId);

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_ADD_PHONE);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute(contactId, contactPhones);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_VERIFY_ADD_PHONE
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void verifyAddPhone(String phone, String ctoken, String cpin) throws Exception {

		// log
		Logger.i(TAG, "verifyAddPhone : mobile = " + phone);

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_VERIFY_ADD_PHONE);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute(phone, ctoken, cpin);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_VERIFY_PHONE
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void registerActivePhone(String phone, String cpin) throws Exception {

		// log
		Logger.i(TAG, "registerActivePhone : mobile = " + phone);

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_VERIFY_PHONE);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute(phone, cpin);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_VERIFY_CHANGE_PHONE
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void verifyChangePhone(String phone, String cpin) throws Exception {

		// log
		Logger.i(TAG, "registerActivePhone : mobile = " + phone);

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_VERIFY_CHANGE_PHONE);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute(phone, cpin);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_CALL_ACTIVE
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void registerCallActive(String phone) throws Exception {
		// log
		Logger.i(TAG, "registerCallActive : mobile = " + phone);
		// refresh task object
		refreshTask();
		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_CALL_ACTIVE);
		// add de webservice to the queue
		addQueue();
		// execute the task
		this.webServiceAsyncTask.execute(phone);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_GET_NOTIFICATION
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void getNotification() throws Exception {
		// log
		Logger.i(TAG, "getNotification");
		// refresh task object
		refreshTask();
		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_GET_NOTIFICATION);
		// add de webservice to the queue
		addQueue();
		// execute the task
		this.webServiceAsyncTask.execute();
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_GET_DETAIL_NOTIFICATION
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void getDetailNotification(String phone) throws Exception {

		// log
		Logger.i(TAG, "getDetailNotification");

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_GET_DETAIL_NOTIFICATION);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute(phone);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_SKIP_UPDATE_INFO
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void skipUpdateInfo() throws Exception {

		// log
		Logger.i(TAG, "skipUpdateInfo");

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_SKIP_UPDATE_INFO);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute();
	}


	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_GET_USER_INFORMATION
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void getUserInformation() throws Exception {

		// log
		Logger.i(TAG, "getUserInformation");

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_GET_USER_INFORMATION);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute();
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_TRACKING_INSTALL_APPLICATION
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void trackingInstallApplication() throws Exception {

		// log
		Logger.i(TAG, "trackingInstallApplication");

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_TRACKING_INSTALL_APPLICATION);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute();
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_TRACKING_ACTION
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void trackingAction(String content) throws Exception {

		// log
		Logger.i(TAG, "trackingAction");

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_TRACKING_ACTION);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute(content);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// SOHA_TRACKING_ADS_CLICK
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void trackingAdsClick(String notificationId, String actionContent, String clickUrl) throws Exception {

		// log
		Logger.i(TAG, "trackingAdsClick");

		// refresh task object
		refreshTask();

		// set the type of action
		this.webServiceAsyncTask.setType(WebAction.SOHA_TRACKING_ADS_CLICK);

		// add de webservice to the queue
		addQueue();

		// execute the task
		this.webServiceAsyncTask.execute(notificationId, actionContent, clickUrl);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// getInterface
	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public IWSController getInterface() {
		// Returns the listener last set, which may be null if setInterface was never called.
		return iWebServiceController;
	}
}
