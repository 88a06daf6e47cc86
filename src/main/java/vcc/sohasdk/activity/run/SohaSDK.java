/*
 * Acts as a single shared entry point that a host activity configures with init and then
 * setContext, after which it drives an ApplicationController for web calls and local storage and
 * receives the results back through the IWSController callbacks complete, error and returnToken.
 * start binds a floating notification service and, after a short delay, either registers the
 * device or checks the saved token. Each notification result schedules the next poll on the
 * handler, and pause and destroy break that loop by clearing the handler. Login and phone flows
 * wait until the bundled drawables have been unpacked by unrarImage or LoadData before opening
 * TranferenceActivity. init and setContext must run before start or action, because sohaConfig and
 * applicationController are read on almost every path.
 */
package vcc.sohasdk.activity.run;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vcc.sohasdk.activity.ChosseUpdateInfoActivity;
import vcc.sohasdk.activity.TranferenceActivity;
import vcc.sohasdk.controller.ApplicationController;
import vcc.sohasdk.controller.service.FloatingService;
import vcc.sohasdk.controller.service.ServiceManager;
import vcc.sohasdk.controller.webservice.WebServices;
import vcc.sohasdk.model.BaseDTO;
import vcc.sohasdk.model.action.ApiAction;
import vcc.sohasdk.model.action.GetAction;
import vcc.sohasdk.model.action.SetAction;
import vcc.sohasdk.model.action.WebAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.model.notification.NotificationDTO;
import vcc.sohasdk.model.notification.NotificationsDTO;
import vcc.sohasdk.model.registerdevice.DeviceInformationDTO;
import vcc.sohasdk.model.tracking.TrackingDTO;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.util.MyData;
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.IDPack;
import vcc.sohasdk.view.holder.dialog.DialogShowUserInformationHolder;
import vcc.sohasdk.view.holder.notification.FloatingHolder;
import vcc.sohasdk.view.holder.type.TransparentType;
import vcc.sohasdk.view.listenner.IReceive;
import vcc.sohasdk.view.listenner.ISohaSDK;
import vcc.sohasdk.view.listenner.IWSController;

/**
 * Implements View.OnClickListener only to close the user-information dialog, and IWSController so
 * that it can register itself with the controller as the receiver of every web result.
 */
public class SohaSDK implements View.OnClickListener, ISohaSDK, IWSController {

    public static final String PARAM_URL = "param:url";
    public static final String PARAM_ACTION = "param:action";
    public static final String PARAM_RETURN = "param:return";
    /**
     * Compared with the optional second parameter of ACTION_LOGIN_SUCCESS; only this value makes
     * the user-information dialog appear after login.
     */
    public static final String REQUIRE_UPDATE_INFORMATION = "1";
    public static final String PARAM_CARD_ID = "param:cardid";
    /**
     * A CREATE request is served only while no polling loop is running, whereas a RELOAD request
     * is always served; actionLocal applies this gate.
     */
    public static final String NOTIFICATION_CREATE = "0";
    public static final String NOTIFICATION_RELOAD = "1";
    public static final String PARAM_SEND_BROADCARD = "android.intent.action.login";
    public static final String PARAM_SEND_READ_ITEM = "android.intent.action.readitem";
    public static final String TRACKING_ACTION_OPEN_APP = "0";
    public static final String TRACKING_ACTION_CLOSE_APP = "1";
    public static final String TRACKING_ACTION_ADS_CLICK = "0";
    public static final String TRACKING_ACTION_ADS_SHOW = "1";
    /**
     * Holds the single instance shared by initInstance and getInstance; the constructor is public,
     * so other instances can still be created directly.
     */
    private static SohaSDK instance = null;
    private final String TAG = SohaSDK.class.getSimpleName();
    private String ERROR_INIT_CONFIG_WITH_NULL = "soha config 's null";
    public SohaConfig sohaConfig = null;

    /**
     * Starts as this object; SET_INTERFACE replaces it only with a non-null argument and then
     * hands it to the controller.
     */
    private IWSController iWebServiceController = null;
    /**
     * Host callbacks set through SET_INTERFACE_RECIEVE. Tracking results, non-403 errors and
     * read-item URLs call it without a null test, so it must be set before those can arrive.
     */
    private IReceive iReceive = null;
    private Activity activity = null;
    /**
     * Runs the notification poll, the login delays and the image-wait retries; pause and destroy
     * remove everything queued on it.
     */
    private Handler handler = null;
    /**
     * Passed to ServiceManager and used for the delayed start-up check; pause and destroy do not
     * clear it, so that check can still fire after pause.
     */
    private Handler serviceHanlder = null;
    /**
     * The background unzip task currently running, kept so pause and destroy can cancel it.
     */
    private LoadData loadData = null;
    private DialogShowUserInformationHolder dialogShowUserInformationHolder = null;
    private ServiceManager floatingManger = null;
    private ApplicationController applicationController = null;
    private WebView webView = null;
    private int currentApiVersion = 0;
    private int reload = 0;
    private boolean isLogin = false;
    /**
     * Set when a poll runnable fires and cleared by pause, destroy and the post-login dialog step.
     * A NOTIFICATION_CREATE request is ignored while it is true, so a second polling loop is not
     * started.
     */
    private boolean isRunningGetNotification = false;
    /**
     * Becomes true once the drawables are known to be unpacked; WaitingUnrarImage keeps retrying
     * until it is set.
     */
    private boolean isUnRarImage = false;
    /**
     * Set when the floating service is paused or stopped; sendMSG then resends the current
     * notification even if the list is unchanged.
     */
    private boolean isFloatingHidden = false;
    /**
     * Cleared when the update-information screen is opened, so the next login success skips the
     * dialog once and sets this back to true.
     */
    public boolean isShowDialog = true;
    public boolean isFinishOnBack = false;
    /**
     * Both flags are set only by checkImageForLib, from the presence of the files each screen
     * needs.
     */
    public boolean isOpenLoginLib = false;
    public boolean isOpenUpdateLib = false;
    public final int DELAY_RELOAD = 1500;
    private UserDTO userDTO = null;
    public final int RELOAD_COUNT = 3;

    /**
     * Creates the instance only if none exists, without locking; getInstance otherwise creates it
     * lazily on first use.
     */
    public static void initInstance() throws Exception {
        if (instance == null) {
            instance = new SohaSDK();
        }

    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from creating two instances.
     */
    public static SohaSDK getInstance() {

        if (instance == null) {

            synchronized (SohaSDK.class) {

                if (instance == null) {
                    instance = new SohaSDK();
                }

            }

        }

        return instance;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be constructed on a thread
     * that has one, normally the main thread. Otherwise the exception is caught and both handlers
     * stay null.
     */
    public SohaSDK() {
        try {
            handler = new Handler();

            // The subclass only defers to the default handling; the handler serves as a target for
            // posting and for ServiceManager messages.
            serviceHanlder = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }

            };

            currentApiVersion = android.os.Build.VERSION.SDK_INT;
            iWebServiceController = this;

        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * Rejects a null config so that later reads of sohaConfig fields, such as isForceLogin, time
     * and isGetNotification, can assume it is present.
     */
    public synchronized void init(SohaConfig sohaConfig) {

        if (sohaConfig == null)
            throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);

        this.sohaConfig = sohaConfig;

    }

    /**
     * The controller is created only on the first call; later calls just swap the activity. It
     * then copies the stored device id and token into the controller's in-memory fields (each get
     * reads storage and each set writes it back), starts or skips unpacking the images, and caches
     * the status-bar height.
     */
    public void setContext(Activity activity) throws Exception {
        this.activity = activity;
        if (applicationController == null)
            applicationController = new ApplicationController(activity, this);

        set(SetAction.SET_DEVICE_ID, get(GetAction.GET_DEVICE_ID));
        set(SetAction.SET_TOKEN, get(GetAction.GET_TOKEN));
        unrarImage();
        saveTitleBarHeight();

    }

    /**
     * Runs only while the stored height is negative. It looks up the platform dimen
     * "status_bar_height", for example 24dp at density 3 gives 72 px. If the resource is missing
     * it stores 0, which is not negative, so the lookup is not retried.
     */
    private void saveTitleBarHeight() throws Exception {
        if (applicationController.getStatusBarHeight() < 0) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = 0;
            if (resourceId > 0) {
                height = activity.getResources().getDimensionPixelSize(resourceId);
            }
            applicationController.setStatusBarHeight(height);
        }
    }

    /**
     * Dispatches a setting by option; each case casts params[0] to the expected type, so a wrong
     * type throws ClassCastException and a missing argument throws ArrayIndexOutOfBoundsException
     * to the caller. SET_TOKEN, SET_VIETID and SET_DEVICE_ID both update the controller field and
     * write to storage.
     */
    public void set(SetAction option, Object... params) throws Exception {
        switch (option) {
        case SET_APP_ID:
            applicationController.setAppId((String) params[0]);
            break;
        case SET_APP_SECRET:
            applicationController.setAppSecretKey((String) params[0]);
            break;
        case SET_TOKEN:
            applicationController.setTokenId((String) params[0]);
            applicationController.storageAction(1, (String) params[0]);
            break;
        case SET_VIETID:
            applicationController.setVietId((String) params[0]);
            applicationController.storageAction(7, (String) params[0]);
            break;
        case SET_INSTALLED_APPLICATION:
            applicationController.setInstallApplication();
            break;
        case SET_DEVICE_ID:
            applicationController.setDeviceId((String) params[0]);
            applicationController.storageAction(4, (String) params[0]);
            break;
        case SET_INTERFACE:

            // Casting null is allowed; a null argument keeps the current controller, which is
            // still passed to setInterface again.
            if ((IWSController) params[0] != null) {
                iWebServiceController = (IWSController) params[0];
            }

            applicationController.setInterface(iWebServiceController);

            break;
        case SET_INTERFACE_RECIEVE:

            iReceive = (IReceive) params[0];

            break;
        case SET_USER_DTO:
            userDTO = (UserDTO) params[0];
            // A DTO with no token, no vietid token and no user information is not kept; userDTO
            // becomes null instead, which is how the empty DTO passed by ACTION_LOG_OUT clears the
            // user.
            if (Utils.isEmpty(userDTO.token) && Utils.isEmpty(userDTO.vietidToken) && userDTO.userInformationDTO == null) {
                userDTO = null;
            }
            break;
        case SET_ACCOUNT_ID:
            applicationController.setAccountId((String) params[0]);
            break;
        case SET_FINISH_ON_BACK:
            isFinishOnBack = (Boolean) params[0];
            break;
        case SET_FLOAT_ICON_RESOURCE:
            applicationController.setIconResource((Integer) params[0]);
            break;
        case SET_LOAD_IMAGE_RAR:
            applicationController.setLoadImageRar((Boolean) params[0]);
            break;
        case SET_LOAD_IMAGE_RAR_VERSION:
            applicationController.setLoadImageRarVersion((Integer) params[0]);
            break;
        default:
            break;
        }
    }

    /**
     * Returns null for options it does not handle. Callers cast the result, and unrarImage unboxes
     * the two image options, so those two must never yield null.
     */
    public Object get(GetAction option, Object... params) throws Exception {
        Object return_get = null;

        switch (option) {
        case GET_APP_ID:
            return_get = applicationController.getAppId();
            break;
        case GET_APP_SECRET:
            return_get = applicationController.getAppSecretKey();
            break;
        case GET_TOKEN:
            return_get = applicationController.storageAction(0);
            break;
        case GET_VIETID:
            return_get = applicationController.storageAction(6);
            break;
        case GET_DEVICE_ID:
            return_get = applicationController.storageAction(3);
            break;
        case IS_LOGIN:
            return_get = isLogin;
            break;
        // The host and parameter names are held as byte arrays in WebServices and turned into text
        // by convert. The URL has the form host?appIdParam<appId>&deviceIdParam<deviceId>, built
        // from the controller's in-memory ids.
        case GET_LOGIN_URL:

            StringBuilder param = new StringBuilder();

            param.append(this.convert(WebServices.hostWeb) + this.convert(new byte[] {}));

            param.append('?');

            param.append(this.convert(WebServices.appIdParam) + applicationController.getAppId());

            param.append('&' + this.convert(WebServices.deviceIdParam) + applicationController.getDeviceId());

            return_get = param.toString();

            break;
        case GET_USER_DTO:
            Logger.d(TAG, userDTO + "");
            return_get = userDTO;
            break;
        // Same URL as the login one plus the token and an update_type taken from params[0], so
        // this option needs one argument.
        case GET_UDPATE_INFOR:
            StringBuilder splash = new StringBuilder();

            splash.append(this.convert(WebServices.hostWeb) + this.convert(new byte[] {}));

            splash.append('?');

            splash.append(this.convert(WebServices.appIdParam) + applicationController.getAppId());

            splash.append('&' + this.convert(WebServices.deviceIdParam) + applicationController.getDeviceId());

            splash.append('&' + this.convert(WebServices.tokenParam) + applicationController.getTokenId());

            splash.append("&update_type=" + params[0]);

            return_get = splash.toString();

            break;

        case IS_LOAD_IMAGE_RAR:
            return_get = applicationController.isLoadImageRar();
            break;

        case GET_LOAD_IMAGE_RAR_VERSION:
            return_get = applicationController.getLoadImageRarVersion();
            break;
        default:
            break;
        }

        return return_get;

    }

    /**
     * Requires setContext and init first. It binds the floating service, then after 100 ms on
     * serviceHanlder either registers the device (no stored id) or restores the id and checks the
     * token. Install tracking is requested at once, before that delayed step runs.
     */
    public void start() throws Exception {

        floatingManger = new ServiceManager(activity, FloatingService.class, serviceHanlder);
        floatingManger.start();

        serviceHanlder.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    String deviceId = (String) get(GetAction.GET_DEVICE_ID);
                    // Only null counts as "no device id"; registration finishes in complete, which
                    // stores the new id and then calls checkToken, so both branches end in
                    // checkToken.
                    if (deviceId == null) {
                        actionLocal(ApiAction.ACTION_REGISTER_DEVICE);
                    } else {
                        Logger.i("TAG", "start deviceId != null");
                        set(SetAction.SET_DEVICE_ID, deviceId);
                        checkToken();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
        actionLocal(ApiAction.ACTION_TRACKING_INSTALL_APPLICATION);

    }
    
    
    
    /**
     * Tells the floating service to pause before unbinding, and marks it hidden so the next
     * notification result shows again. Clearing the handler stops the poll loop and any pending
     * login or image-wait runnables.
     */
    public void pause() throws Exception {

    	if (floatingManger != null) { 					// tat thong bao
    		Message  msg = Message.obtain(null, FloatingService.ACTION_PAUSE);
    		floatingManger.send(msg);
    		floatingManger.unbind();
            isFloatingHidden = true;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        isRunningGetNotification = false;

        // A task that is already cancelled is left referenced; otherwise it is cancelled and
        // dropped so resume can start a new one.
        if (loadData != null) {
            if (!loadData.isCancelled()) {
                loadData.cancel(true);
                loadData = null;
            }
        }
    }

    /**
     * Restarts the floating service and restarts polling only when the in-memory token is
     * non-empty. It also puts this object back as the controller's callback and re-checks the
     * stored token against memory. unrarImage runs again in case the earlier unzip was cancelled
     * by pause.
     */
    public void resume() throws Exception {

    	if (floatingManger != null) {
    		floatingManger.start();
        }
		
        if (!Utils.isEmpty(applicationController.getTokenId())) {
            handler.post(new ReloadGetNotification());
        }

        set(SetAction.SET_INTERFACE, this);
        action(ApiAction.ACTION_RELOAD_USER_INFORMATION);

        unrarImage();


    }
    /**
     * Stops the service rather than pausing it, then clears the same state as pause plus the
     * current user and the MyData cache.
     */
    public void destroy() throws Exception {

    	if (floatingManger != null) {
    		floatingManger.stop();
            isFloatingHidden = true;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        isRunningGetNotification = false;

        if (loadData != null) {
            if (!loadData.isCancelled()) {
                loadData.cancel(true);
                loadData = null;
            }
        }
        userDTO = null;
        MyData.clear();
    }

    /**
     * Internal requests that hosts cannot trigger directly through action.
     */
    private void actionLocal(ApiAction option, String... params) throws Exception {
        switch (option) {
        case ACTION_GET_NOTIFICATION:
            // Reads as ((not running AND CREATE) OR RELOAD) AND isGetNotification. For example,
            // while running, CREATE is skipped but RELOAD fetches; with isGetNotification false
            // nothing is fetched. params[0] must be present.
            if ((isRunningGetNotification == false && NOTIFICATION_CREATE.equals(params[0]) || NOTIFICATION_RELOAD.equals(params[0])) && sohaConfig.isGetNotification) {
                applicationController.getNotification();
            }
            break;
        case ACTION_REGISTER_DEVICE:

            String deviceId = null;
            try {
                deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                if (Utils.isEmpty(deviceId)) {
                    deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception ex) {

                deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            applicationController.registerDevice(deviceId, "android");

            break;
        case ACTION_TRACKING_INSTALL_APPLICATION:
            applicationController.trackingInstallApplication();
            break;
        case ACTION_GET_DETAIL:
            applicationController.getDetailNotification(params[0]);
            break;
        case ACTION_LOAD_SESSION_VIETID:
            loadVietIdSession();
            break;
        default:
            break;
        }

    }

    /**
     * Public dispatcher. Arguments are positional and cast per case, so callers must pass them in
     * the order each case reads them.
     */
    public void action(ApiAction option, Object... params) throws Exception {
        switch (option) {
        // Writes an empty token to memory and storage, replaces the user with an empty DTO (which
        // SET_USER_DTO turns into null), and runs storage actions 10 and 9. If the session WebView
        // exists, it loads the account logout page so the web session ends too.
        case ACTION_LOG_OUT:
            set(SetAction.SET_TOKEN, "");
            set(SetAction.SET_USER_DTO, new UserDTO());
            applicationController.storageAction(10);
            applicationController.storageAction(9);

            if (webView != null) {
                webView.loadUrl("https://m.accounts.example/Login/AppLogout");
            }

            break;
        // Posted rather than run at once so it can retry every second until the images are
        // unpacked.
        case ACTION_START_LOGIN_BY_PHONE:
            handler.post(new WaitingUnrarImage(TransparentType.LOGIN_BY_PHONE));
            break;
        // After 500 ms it stores params[0] as the user, notifies the host, queues the dialog step
        // 800 ms later (about 1.3 s after the call), re-registers this object as the controller
        // callback, saves both tokens, opens the vietid session and requests notifications.
        case ACTION_LOGIN_SUCCESS:
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        userDTO = (UserDTO) params[0];
                        if (userDTO != null && userDTO.userInformationDTO != null) {
                            Logger.i("TAG", "SohaLoginReceiver userDTO email " + userDTO.userInformationDTO.email);
                        }

                        if (iReceive != null) {
                            iReceive.returnUserInformation(userDTO);
                        }
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    if (isShowDialog) {
                                        // The dialog is built once and its start button is wired
                                        // to onClick, which only hides it.
                                        if (dialogShowUserInformationHolder == null) {
                                            dialogShowUserInformationHolder = new DialogShowUserInformationHolder(activity);
                                            // 1019 is the dialog's close button
                                            dialogShowUserInformationHolder.findViewById(IDPack.ID_SHOW_USER_INFORMATION_START).setOnClickListener(SohaSDK.this);
                                        }
                                        // Hidden first so it reappears only when params[1] equals
                                        // REQUIRE_UPDATE_INFORMATION; if no second argument was
                                        // given, the index exception is swallowed and the dialog
                                        // stays hidden.
                                        dialogShowUserInformationHolder.hideDialog();
                                        dialogShowUserInformationHolder.setText(userDTO);
                                        try {
                                            if (params[1] != null && params[1].equals(REQUIRE_UPDATE_INFORMATION)) {
                                                dialogShowUserInformationHolder.showDialog();
                                            }
                                        } catch (Exception e) {

                                        }
                                        isRunningGetNotification = false;

                                    } else {
                                        // Reached when the update-information screen cleared the
                                        // flag; the dialog is skipped for this one login and the
                                        // flag is set back.
                                        isShowDialog = true;
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }, 800);

                        set(SetAction.SET_INTERFACE, SohaSDK.this);

                        set(SetAction.SET_TOKEN, userDTO.token);
                        set(SetAction.SET_VIETID, userDTO.vietidToken);

                        // Uses the userDTO just stored, so the session URL carries this login's
                        // email and vietid token.
                        actionLocal(ApiAction.ACTION_LOAD_SESSION_VIETID);

                        actionLocal(ApiAction.ACTION_GET_NOTIFICATION, NOTIFICATION_CREATE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 500);

            break;
        case ACTION_LOGIN_CANCEL:
            Logger.d(TAG, "isFinish " + isFinishOnBack);
            Logger.d("TAG", "soha config : " + sohaConfig);
            // Parsed as (config present AND isForceLogin) OR isFinishOnBack: either one closes the
            // host activity when the user cancels login.
            if (sohaConfig != null && sohaConfig.isForceLogin || isFinishOnBack) {
                activity.finish();
            }

            break;
        // params[0] is the notification id and params[1] the URL. The detail request always runs,
        // and the URL is opened through the host only when it is non-empty.
        case ACTION_SEND_READ_ITEM:
            String id = (String) params[0];
            String url = (String) params[1];
            actionLocal(ApiAction.ACTION_GET_DETAIL, id);
            if (!Utils.isEmpty(url)) {
                iReceive.openUrlInApp(url);
            }

            break;
        // Compares the stored token with the in-memory one. An empty stored token triggers a full
        // logout; a different one is adopted and the profile is fetched again; for example, stored
        // "abc" and memory "abc" sends no request.
        case ACTION_RELOAD_USER_INFORMATION:
            String token_id = (String) get(GetAction.GET_TOKEN);
            if (Utils.isEmpty(token_id)) {
                action(ApiAction.ACTION_LOG_OUT);
            } else {
                if (!token_id.equals(applicationController.getTokenId())) {
                    applicationController.setTokenId(token_id);
                    applicationController.getUserInformation();
                }

            }

            break;
        case ACTION_CALL_SHARE:
            if (iReceive != null) {
                Logger.d(TAG, "iReceive ACTION_CALL_SHARE");
                iReceive.shareNews((NotificationDTO) params[0]);
            }
            break;
        // Opens the update screen in a new task, passing the current user as an extra.
        case ACTION_SHOW_UPDATE_INFORMATION:

            Intent intent = new Intent(activity, ChosseUpdateInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("param:userDTO", userDTO);
            activity.startActivity(intent);
            break;
        // Phone screens need a token, which WaitingUnrarImage checks once the images are ready.
        case ACTION_START_UPDATE_PHONE:

            handler.post(new WaitingUnrarImage(TransparentType.UPDATE_INFORMATION));

            break;
        case ACTION_START_ADD_PHONE:
            handler.post(new WaitingUnrarImage(TransparentType.ADD_PHONE));
            break;
        case ACTION_START_CHANGE_PHONE:

            handler.post(new WaitingUnrarImage(TransparentType.CHANGE_PHONE));
            break;
        // These cases forward positional String arguments straight to the controller; their
        // outcome comes back through complete or error.
        case ACTION_VERIFY_UPDATE_PHONE:
            applicationController.verifyChangePhone((String) params[0], (String) params[1]);
            break;
        case ACTION_VERIFY_ADD_PHONE:
            applicationController.verifyAddPhone((String) params[0], (String) params[1], (String) params[2]);
            break;

        case ACTION_UPDATE_PHONE:
            applicationController.updatePhone((String) params[0]);
            break;
        case ACTION_ADD_PHONE:
            applicationController.addPhone((String) params[0], (String) params[1]);
            break;

        case ACTION_CALL_ACTIVE:
            applicationController.registerCallActive((String) params[0]);
            break;
        case ACTION_REGISTER_ACTIVE_PHONE:
            applicationController.registerActivePhone((String) params[0], (String) params[1]);
            break;

        case ACTION_REGISTER_PHONE:
            applicationController.registerPhone((String) params[0]);
            break;

        case ACTION_SKIP_UPDATE_INFO:
            applicationController.skipUpdateInfo();
            break;
        case ACTION_AUTO_LOGIN:
            applicationController.login((String) params[0], (String) params[1]);
            break;
        case ACTION_TRACKING_ADS_CLICK:
            applicationController.trackingAdsClick((String) params[0], (String) params[1], (String) params[2]);
            break;
        case ACTION_TRACKING_ACTION:
            applicationController.trackingAction((String) params[0]);
            break;
        case ACTION_USER_INFORMATION:
            applicationController.getUserInformation();
            break;
        default:
            break;
        }
    }

    /**
     * Decodes the bytes as UTF-8; the String constructor declares UnsupportedEncodingException,
     * hence the throws clause.
     */
    private String convert(byte[] b) throws Exception {
        return new String(b, "UTF-8");
    }

    /**
     * Manager new notification, detail notification
     * 
     * @throws Exception
     */
    private void sendMSG(NotificationsDTO notificationsDTO) throws Exception {
        // A null or empty result returns before anything is cached or sent, so an empty poll
        // leaves the floating icon and the MyData cache as they were.
        if (notificationsDTO == null || notificationsDTO.notificationDTOs == null || notificationsDTO.notificationDTOs.size() == 0) {
            return;
        }

        // Decides whether the new list differs from the one cached in MyData. A missing cache
        // counts as changed, a different count counts as changed, and with the same count the ids
        // are compared position by position; for example, cached [a,b] against new [a,c] is a
        // change, while [a,b] against [a,b] is not.
        boolean isChange = true;
        try {
            if (MyData.notificationsDTO == null) {
                Logger.d(TAG, "sendMSG new notification 1");
                MyData.notificationsDTO = new NotificationsDTO();
                isChange = true;

            } else if (MyData.notificationsDTO.notificationDTOs == null || MyData.notificationsDTO.notificationDTOs.size() < 0) {
                isChange = true;
                Logger.d(TAG, "sendMSG new notification 2");
            } else {

                if (MyData.notificationsDTO.notificationDTOs.size() != notificationsDTO.notificationDTOs.size()) {
                    isChange = true;
                    Logger.d(TAG, "sendMSG diffirent notification count");

                } else {

                    try {
                        Logger.d(TAG, "same notification count");
                        isChange = false;
                        for (NotificationDTO notification : MyData.notificationsDTO.notificationDTOs) {
                            int index = MyData.notificationsDTO.notificationDTOs.indexOf(notification);
                            NotificationDTO compare = notificationsDTO.notificationDTOs.get(index);

                            if (!notification.id.equals(compare.id)) {
                                isChange = true;
                                Logger.d(TAG, "sendMSG have one diffirent id");
                            }
                        }

                    } catch (Exception ex) {
                        // Any failure while comparing, such as a null id, is treated as
                        // "unchanged".
                        ex.printStackTrace();
                            isChange = false;
                    }

                }

            }

            // Sends when the list changed, or when the service was hidden and the floating view
            // has not been removed by the user, so a paused service shows again on the next
            // result.
            if (isChange || (!FloatingHolder.isRemove && isFloatingHidden)) {
                isFloatingHidden = false;
                // The cache is replaced before sending so the next comparison uses this list. If
                // total does not parse as an integer, the outer catch ends the method with no
                // message sent, but the cache is already updated.
                MyData.notificationsDTO.notificationDTOs = notificationsDTO.notificationDTOs;
                if (floatingManger != null) {
                    Message msg = Message.obtain(null, FloatingService.ACTION_SHOW_NOTIFICATION);
                    Bundle bundle = new Bundle();
                    NotificationDTO notification = notificationsDTO.notificationDTOs.get(0);
                    bundle.putInt(FloatingService.PARAM_NOTIFICATION_COUNT, Integer.parseInt(notificationsDTO.total));
                    bundle.putString(FloatingService.PARAM_NOTIFICATION_TITLE, notification.title);
                    bundle.putInt(FloatingService.PARAM_NOTIFICATION_ICON, applicationController.getIconResource());
                    msg.setData(bundle);
                    floatingManger.send(msg);
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void update(BaseDTO baseDTO) {

    }

    /**
     * Sorts each web result by DTO type. A device result stores the id and checks the token. A
     * user result stores the token and opens the vietid session. A notification result updates the
     * floating icon and schedules the next poll. An install-tracking result marks the app
     * installed. After any type, an errorCode equal to defaultShowUpdate opens the update screen.
     */
    @Override
    public void complete(BaseDTO baseDTO) {
        try {
            Logger.i("TAG", "complete begin");
            if (baseDTO instanceof DeviceInformationDTO) {
                DeviceInformationDTO deviceInformationDTO = (DeviceInformationDTO) baseDTO;

                set(SetAction.SET_DEVICE_ID, deviceInformationDTO.id);

                checkToken();
                Logger.i("TAG", "register device id = " + deviceInformationDTO.id);
            } else if (baseDTO instanceof UserDTO) {
                userDTO = (UserDTO) baseDTO;
                set(SetAction.SET_TOKEN, userDTO.token);

                // isLogin becomes true only when a host receiver is set; with no receiver the
                // token is still saved.
                if (userDTO != null & iReceive != null) {
                    isLogin = true;
                    iReceive.returnUserInformation(userDTO);

                }

                Logger.i("TAG", "user token = " + userDTO.token);
                Logger.i("TAG", (userDTO.userInformationDTO == null ? null : userDTO.userInformationDTO.email) + "");
                actionLocal(ApiAction.ACTION_LOAD_SESSION_VIETID);
            } else if (baseDTO instanceof NotificationsDTO) {
                NotificationsDTO notificationsDTO = (NotificationsDTO) baseDTO;
                Logger.i("TAG", "notification size = " + (notificationsDTO.notificationDTOs == null ? 0 : notificationsDTO.notificationDTOs.size()));

                sendMSG(notificationsDTO);

                // This is the polling loop: each notification result queues the next fetch
                // sohaConfig.time ms later, and ReloadGetNotification fetches with RELOAD, which
                // keeps the loop going until pause or destroy clears the handler.
                handler.postDelayed(new ReloadGetNotification(), sohaConfig.time);

                if (notificationsDTO != null & iReceive != null) {
                    isLogin = true;
                    iReceive.returnNotification(notificationsDTO);
                }

                Logger.i("TAG", "reload notification");
            } else if (baseDTO instanceof TrackingDTO) {
                TrackingDTO trackingDTO = (TrackingDTO) baseDTO;
                if (trackingDTO.type == WebAction.SOHA_TRACKING_INSTALL_APPLICATION) {
                    set(SetAction.SET_INSTALLED_APPLICATION);

                    Logger.i("TAG", "tracking install application");
                } else if (trackingDTO.type == WebAction.SOHA_TRACKING_ACTION) {
                    Logger.i("TAG", "tracking action");
                } else if (trackingDTO.type == WebAction.SOHA_TRACKING_ADS_CLICK) {
                    Logger.i("TAG", "tracking ads click");
                }
                // Runs for every tracking type, so iReceive must be set before any tracking
                // request completes.
                iReceive.returnTrakingResult(trackingDTO);

            } else if (baseDTO instanceof NotificationDTO) {
                Logger.i("TAG", "NotificationDTO " + ((NotificationDTO) baseDTO).title);
            }
            if (baseDTO.errorCode != null) {
                if (baseDTO.errorCode.equals(WebServices.defaultShowUpdate)) {
                    Logger.i("TAG", "show update information");
                    action(ApiAction.ACTION_SHOW_UPDATE_INFORMATION);

                }
            }
            Logger.i("TAG", "complete end");
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.i("TAG", "complete error");
        }

    }

    @Override
    public void preLoad() {

    }

    /**
     * Install-tracking failures are only logged. The message "403" logs the user out, and when
     * login is forced it reopens phone login. Any other non-empty message goes to the host, and an
     * empty one is ignored.
     */
    @Override
    public void error(WebAction action, String msg) {
        try {

            switch (action) {
            case SOHA_TRACKING_INSTALL_APPLICATION:

                Logger.i("TAG", "tracking install application error");

                break;
            default:
                if (!Utils.isEmpty(msg)) {
                    if (msg.equals("403")) {
                        Logger.d(TAG, "403 error, log out");
                        action(ApiAction.ACTION_LOG_OUT);
                        if (sohaConfig.isForceLogin) {
                            action(ApiAction.ACTION_START_LOGIN_BY_PHONE);
                        }
                    } else {
                        iReceive.returnError(msg);
                    }
                }
                break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.i("TAG", "error error");
        }

    }

    /**
     * Only the dialog's start button is handled; it hides the dialog if one was created.
     */
    @Override
    public void onClick(View v) {
        try {

            switch (v.getId()) {
            case IDPack.ID_SHOW_USER_INFORMATION_START:

                if (dialogShowUserInformationHolder != null) {
                    dialogShowUserInformationHolder.hideDialog();
                }
                break;
            default:
                break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Marks the loop as running before fetching, so a concurrent CREATE request cannot start a
     * second loop; RELOAD bypasses that gate for this fetch.
     */
    class ReloadGetNotification implements Runnable {

        @Override
        public void run() {
            try {
                isRunningGetNotification = true;
                actionLocal(ApiAction.ACTION_GET_NOTIFICATION, NOTIFICATION_RELOAD);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reuses the unpacked images when the app's versionCode is not newer than the recorded one,
     * the loaded flag is set and the zip exists. For example, recorded 12 with current 12 skips
     * extraction, while an update to 13 extracts again in LoadData.
     */
    private void unrarImage() throws Exception {
        // app fast load after version Earlier
		int versionRar = (Integer) get(GetAction.GET_LOAD_IMAGE_RAR_VERSION);
		boolean isRarLoaded = (Boolean) get(GetAction.IS_LOAD_IMAGE_RAR);
		String filePath = activity.getFilesDir().getPath() +
		"/drawable.zip";
		boolean hasZipFile = Utils.hasFile(activity, filePath);

		int currentVersion =
		activity.getPackageManager().getPackageInfo(activity.getPackageName(),
		0).versionCode;

		if (currentVersion <= versionRar && isRarLoaded &&
		hasZipFile) {
			isUnRarImage = true;
			checkImageForLib();
		} else {
			loadData = new LoadData();
			loadData.execute();
		}
    }

    /**
     * Without OpenGL ES 2.0 support both screens are marked unavailable. Otherwise each flag
     * becomes true only when every file in its list exists; this path never sets a flag back to
     * false.
     */
    private void checkImageForLib() throws Exception {
        if (!Utils.checkGL20Support(activity)) {
            isOpenLoginLib = false;
            isOpenUpdateLib = false;
        } else {
            // check folder libary
            if (Utils.hasFile(activity, "ic_logo_vietid.png") && Utils.hasFile(activity, "ic_logo_soha.png") && Utils.hasFile(activity, "login_normal.png")
                    && Utils.hasFile(activity, "login_click.png") && Utils.hasFile(activity, "newaccount_click.png")
                    && Utils.hasFile(activity, "newaccount_normal.png") && Utils.hasFile(activity, "ic_back_arrow.png")
                    && Utils.hasFile(activity, "ic_pass.png") && Utils.hasFile(activity, "ic_user.png") && Utils.hasFile(activity, "ic_email.png")
                    && Utils.hasFile(activity, "icon_delete.png") && Utils.hasFile(activity, "ic_remember_vietid.png") && Utils.hasFile(activity, "ic_background_cb.png")
                    && Utils.hasFile(activity, "skip_normal.png") && Utils.hasFile(activity, "skip_click.png") && Utils.hasFile(activity, "showpass.png")
                    && Utils.hasFile(activity, "spacer.png") && Utils.hasFile(activity, "line_separate.png") && Utils.hasFile(activity, "font.res.stob")
                    && Utils.hasFile(activity, "mainlogin.res.stob") && Utils.hasFile(activity, "soha.gui.stob") && Utils.hasFile(activity, "")) {
                isOpenLoginLib = true;
            }

            if (Utils.hasFile(activity, "ic_phone_large.png") && Utils.hasFile(activity, "ic_vietid.png")
                    && Utils.hasFile(activity, "header.png") && Utils.hasFile(activity, "update_normal.png")
                    && Utils.hasFile(activity, "update_click.png") && Utils.hasFile(activity, "ic_pass.png")
                    && Utils.hasFile(activity, "ic_user.png") && Utils.hasFile(activity, "ic_email.png")
                    && Utils.hasFile(activity, "icon_delete.png") && Utils.hasFile(activity, "back_normal.png")
                    && Utils.hasFile(activity, "back_clicked.png") && Utils.hasFile(activity, "skip_normal.png") && Utils.hasFile(activity, "skip_click.png")
                    && Utils.hasFile(activity, "spacer.png") && Utils.hasFile(activity, "line_separate.png") && Utils.hasFile(activity, "font.res.stob")
                    && Utils.hasFile(activity, "main.res.stob") && Utils.hasFile(activity, "updateinfo.gui.stob") && Utils.hasFile(activity, "")) {
                isOpenUpdateLib = true;
            }

        }

    }

    /**
     * Copies drawable.zip out of the installed APK into the app's files directory on a background
     * thread, then hands it to Utils.saveZip. It returns what getZip reported, or false when
     * anything throws.
     */
    class LoadData extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isZip = false;
            try {
                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0);
                isZip = Utils.getZip(ai.sourceDir, "drawable.zip", activity.getFilesDir().getPath() + "/drawable.zip");
                Utils.saveZip(activity, activity.getFilesDir().getPath() + "/drawable.zip");
                // The resource id is looked up only to be logged.
                int resID = activity.getResources().getIdentifier("ic_user", activity.getFilesDir().getPath(), activity.getPackageName());
               Logger.d("tesssst", "icon " + resID);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return isZip;
        }

        /**
         * Runs on the main thread. It records the result and the current versionCode so later
         * unrarImage calls can skip extraction, and it sets isUnRarImage even when the result is
         * false, so flows waiting for it still proceed.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
				int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
				set(SetAction.SET_LOAD_IMAGE_RAR, result);
				set(SetAction.SET_LOAD_IMAGE_RAR_VERSION, versionCode);
				isUnRarImage = true;
				checkImageForLib();// set
									// value
									// isOpenLoginLib,isOpenUpdateLib
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Re-posts a fresh copy of itself every 1000 ms until the images are ready, then opens
     * TranferenceActivity according to the saved token: phone login only without a token, and the
     * update, add and change screens only with one. A retry still queued is dropped by pause or
     * destroy.
     */
    class WaitingUnrarImage implements Runnable {

        private TransparentType type = null;

        public WaitingUnrarImage(TransparentType type) {
            this.type = type;
        }

        @Override
        public void run() {
            try {
                if (isUnRarImage) {
                    Logger.d(TAG, "unrar done");
                    String token = (String) get(GetAction.GET_TOKEN);
                    switch (type) {
                    case LOGIN_BY_PHONE:
                        Logger.d("TAG", "LOGIN_BY_PHONE : " + TransparentType.LOGIN_BY_PHONE);
                        if (Utils.isEmpty(token)) {
                            startTransparentActivity(type);
                        }
                        break;
                    case UPDATE_INFORMATION:
                        Logger.d("TAG", "UPDATE_INFORMATION : " + TransparentType.UPDATE_INFORMATION);
                        if (!Utils.isEmpty(token)) {
                            // Stops the next login success from showing the user-information
                            // dialog.
                            isShowDialog = false;
                            startTransparentActivity(type);
                        }
                        break;
                    case ADD_PHONE:
                        Logger.d("TAG", "ADDPHONE : " + TransparentType.ADD_PHONE);
                        if (!Utils.isEmpty(token)) {
                            startTransparentActivity(type);
                        }
                        break;
                    case CHANGE_PHONE:
                        Logger.d("TAG", "ADDPHONE : " + TransparentType.CHANGE_PHONE);
                        if (!Utils.isEmpty(token)) {
                            startTransparentActivity(type);
                        }
                        break;

                    }

                } else {
                    handler.postDelayed(new WaitingUnrarImage(type), 1000);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Builds the token-check request from the app id, the user's email (empty when there is no
     * user information) and the vietid token. The WebView is created once with JavaScript and the
     * "droid" bridge, and is reused here and by the logout page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadVietIdSession() throws Exception {
        StringBuilder param = new StringBuilder();

        param.append("https://m.accounts.example/Login/CheckToken4Sdk");

        param.append('?');

        param.append("app_key=" + get(GetAction.GET_APP_ID));

        param.append('&' + "email=" + (userDTO.userInformationDTO == null ? "" : userDTO.userInformationDTO.email));

        param.append('&' + "token=" + get(GetAction.GET_VIETID));

        if (webView == null) {
            webView = new WebView(activity);
            // enable javascript for that page
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // add the running code
            webView.addJavascriptInterface(new JavaScriptInterface(), "droid");
            // ensure that the WebViewClient is set
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Logger.d(TAG, url + "");
                    // After each page load, this pushes the page body's HTML through the bridge
                    // into JavaScriptInterface.print.
                    view.loadUrl("javascript:window.droid.print(document.getElementsByTagName('body')[0].innerHTML);");
                    super.onPageFinished(view, url);

                }
            });
        }
        Logger.d(TAG, param.toString() + "");
        webView.loadUrl(param.toString());

    }

    // Js Interface to print the HTML content of the url
    class JavaScriptInterface {
        /**
         * Receives the body HTML sent after each page load and only logs it.
         */
        public void print(String data) {
            Logger.d(TAG, "data: " + data);
        }
    }

    /**
     * Called by the controller with a new token; it stores the token and asks for notifications,
     * which is skipped if a poll loop is already running.
     */
    @Override
    public void returnToken(String token) {
        try {
            set(SetAction.SET_TOKEN, token);
            actionLocal(ApiAction.ACTION_GET_NOTIFICATION, NOTIFICATION_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only a null token counts as logged out. With forced login and PASS_BY_VERIFY_MOBILE it
     * starts phone login; with a token it fetches the user profile. Both branches then request
     * notifications with CREATE.
     */
    private void checkToken() throws Exception {
        String token = (String) get(GetAction.GET_TOKEN);

        Logger.i("TAG", "checkToken userDTO " + userDTO);
        if (token == null) {
            isLogin = false;
            if (sohaConfig.isForceLogin) {
                switch (sohaConfig.passDataUserType) {
                case PASS_BY_VERIFY_MOBILE:
                    action(ApiAction.ACTION_START_LOGIN_BY_PHONE);
                    break;
                default:
                    break;
                }
            }

        } else {
            isLogin = true;

            Logger.i("TAG", "start token != null");

            set(SetAction.SET_TOKEN, token);
            action(ApiAction.ACTION_USER_INFORMATION);

            Logger.i("TAG", userDTO + "");

        }
        actionLocal(ApiAction.ACTION_GET_NOTIFICATION, NOTIFICATION_CREATE);

    }

    /**
     * Parcelable-style methods. writeToParcel writes nothing, so a parcelled copy carries none of
     * this object's state.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Passes the flow type as its ordinal, so the receiving activity depends on TransparentType's
     * declaration order. isBackable is the opposite of isForceLogin, and any failure to start is
     * only printed.
     */
    private void startTransparentActivity(TransparentType type) {
        try {
            Intent in = new Intent(activity, TranferenceActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("param:type", type.ordinal());
            bundle.putString("param:appId", applicationController.getAppId());
            bundle.putString("param:deviceId", applicationController.getDeviceId());
            bundle.putBoolean("param:isBackable", !sohaConfig.isForceLogin);
            in.putExtras(bundle);
            activity.startActivity(in);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
