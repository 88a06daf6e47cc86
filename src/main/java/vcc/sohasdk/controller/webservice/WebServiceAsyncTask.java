/*
 * Runs one web-service call on a background thread and reports the outcome to an optional
 * IWSController. The WebAction set through setType selects the call. The execute arguments are
 * passed by position to the matching WebServices method. doInBackground stores the response in the
 * shared result field and returns only an error message. onPostExecute then reads that field on
 * the main thread to choose between complete and error. The listener, ids and type are read when
 * the task runs, so they are set before execute.
 */
package vcc.sohasdk.controller.webservice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import vcc.sohasdk.model.BaseDTO;
import vcc.sohasdk.model.action.WebAction;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.view.listenner.IWSController;

public class WebServiceAsyncTask extends AsyncTask<String, Void, String> {
    /**
     * Built in the constructor from the same context; the id setters below only forward to it, and
     * any exception it throws reaches the caller.
     */
    private WebServices webServices = null;
    private IWSController iWebServiceController = null;
    /**
     * Written on the background thread and read in onPostExecute; a non-null value is what marks
     * the call as a success.
     */
    private BaseDTO result = null;
    private Context context = null;
    /**
     * The default SOHA_DO_NOTHING falls to the default branch, leaving result null, so the
     * listener gets error with a null message.
     */
    private WebAction currentType = WebAction.SOHA_DO_NOTHING;
            
    public WebServiceAsyncTask(Context context) {
        this.context = context;
        this.webServices = new WebServices(context);
    }
    
    public void setInterface(IWSController iWebServiceController) {
        this.iWebServiceController = iWebServiceController;
    }
    
    public void setAppId(String appId) throws Exception {
        webServices.setAppId(appId);
    }
    
    public void setDeviceId(String deviceId) throws Exception {
        webServices.setDeviceId(deviceId);
    }
    
    public void setTokenId(String tokenId) throws Exception {
        webServices.setTokenId(tokenId);
    }
    
    public void setType(WebAction webType) {
        currentType = webType;
    }
    
    public WebAction getType() {
        return currentType;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = null;
        
        try {
            // When offline no request is made and result stays null, so onPostExecute reports this
            // message through error.
            if (!isNetworkAvailable(context)) {
                error = "connection's off, turn on wifi or 3g";
            } else {
                switch (currentType) {
                    case SOHA_GET_NOTIFICATION:
                        result = webServices.getNotification();
                        break;
                    case SOHA_GET_USER_INFORMATION:
                        result = webServices.getUserInformation();
                        break;
                    case SOHA_REGISTER_DEVICE:
                        result = webServices.registerDevice(params[0], params[1]);
                        break;
                    case SOHA_TRACKING_INSTALL_APPLICATION:
                        result = webServices.trackingInstallApplication();
                        break;
                    case SOHA_TRACKING_ACTION:
                        result = webServices.trackingAction(params[0]);
                        break;
                    case SOHA_TRACKING_ADS_CLICK:
                        result = webServices.trackingAdsClick(params[0], params[1], params[2]);
                        break;
                    case SOHA_LOGIN:
                        result = webServices.login(params[0], params[1]);
                        break;
                    case SOHA_LOGIN_BY_PHONE:
                        result = webServices.loginByPhone(params[0]);
                        break;
                    case SOHA_VERIFY_PHONE:
                        result = webServices.verifyPhone(params[0], params[1]);
                        break;
                    case SOHA_VERIFY_CHANGE_PHONE:
                        result = webServices.verifyChangePhone(params[0], params[1]);
                        break;
                    case SOHA_CALL_ACTIVE:
                        result = webServices.callActivePhone(params[0]);
                        break;
                    case SOHA_GET_DETAIL_NOTIFICATION:
                        result = webServices.getDetailNotification(params[0]);
                        break;
                    case SOHA_SKIP_UPDATE_INFO:
                        result = webServices.skipUpdateInfo();
                        break;
                    case SOHA_UPDATE_PHONE:
                        result = webServices.updatePhoneInfo(params[0]);
                        break;
                    case SOHA_ADD_PHONE:
                        result = webServices.addPhoneInfo(params[0], params[1]);
                        break;
                    case SOHA_VERIFY_ADD_PHONE:
                        result = webServices.verifyAddPhone(params[0], params[1], params[2]);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            error = ex.getMessage();
        }
        
        return error;
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // preLoad runs on the main thread before doInBackground starts.
        if (iWebServiceController != null) {
            iWebServiceController.preLoad();
        }
    }
    
    @Override
    protected void onPostExecute(String error) {
        super.onPostExecute(error);
        
        Logger.d("TAG", "onPostExecute");
        if (iWebServiceController != null) {
            // Success is judged by result alone, so a null result with a null error still goes to
            // error(currentType, null).
            if (result != null) {
                Logger.d("TAG", "onPostExecute complete");
                iWebServiceController.complete(result);
            } else {
                Logger.d("TAG", "onPostExecute error");
                iWebServiceController.error(currentType, error);
            }
        } else {
            Logger.d("TAG", "onPostExecute interface null");
        }
    }
    
    @Override
    protected void onProgressUpdate(Void... progress) {
        super.onProgressUpdate(progress);
        // Runs only when publishProgress is called, and forwards result only once it has been set.
        if (iWebServiceController != null && result != null) {
            iWebServiceController.update(result);
        }
    }
 
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
        boolean pass = false;
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PERMISSION_GRANTED) {
          ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
          // requires permission  
          NetworkInfo networkInfo = manager.getActiveNetworkInfo();  
          // No active network at all counts as offline.
          if (networkInfo == null) {
              pass = false;
          } else {
              int networkType = networkInfo.getType();
              // Only Wi-Fi and mobile count; any other active network type leaves pass false.
              if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE) {
                  pass = networkInfo.isConnected();
              }
          }
        } else {
          // Connectivity cannot be queried without the permission, so the network is assumed to be
          // available.
          pass = true;
        }

        return pass;
     }
}
