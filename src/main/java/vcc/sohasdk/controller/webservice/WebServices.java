/*
 * Wraps the SDK's HTTP calls for notifications, account login and phone linking, plus install,
 * action and ad-click tracking. Each request method checks the stored app, device and token ids,
 * builds a query or form string, sends it through LibApiMain, and passes the reply to
 * validateJson. A null result or "9999" from validateJson means success, and the method then maps
 * the "response" or "meta" object into a DTO. A "401" result means validateJson has already
 * fetched a new token, so the method calls itself again with the new token; any other result is
 * thrown as the exception message.
 */
package vcc.sohasdk.controller.webservice;

import android.content.Context;

import java.net.URLEncoder;

import com.tormerex.tracking.SohaCorpCpi;

import org.json.JSONObject;

import unnamed.JsonParser;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.BaseDTO;
import vcc.sohasdk.model.MetaDTO;
import vcc.sohasdk.model.action.GetAction;
import vcc.sohasdk.model.action.SetAction;
import vcc.sohasdk.model.action.WebAction;
import vcc.sohasdk.model.login.UserDTO;
import vcc.sohasdk.model.login.UserInformationDTO;
import vcc.sohasdk.model.notification.NotificationDTO;
import vcc.sohasdk.model.notification.NotificationsDTO;
import vcc.sohasdk.model.registerdevice.DeviceInformationDTO;
import vcc.sohasdk.model.tracking.TrackingDTO;
import vcc.sohasdk.model.tracking.TrackingResultDTO;
import vcc.sohasdk.util.Logger;
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.util.library.MD5;

import vn.solvevia.libcurl.LibApiMain;

/**
 * Each instance holds its own ids and host, but the constructor also rewrites the static hostWeb
 * and status fields, so the last instance created decides those for every caller.
 */
public class WebServices {
    /**
     * Values of status: 0 while the development API is selected, 1 for release, which is also the
     * default before any constructor runs.
     */
    public static final int development = 0;
    public static final int released = 1;
    public static int status = released;
    private final String errorConnection = "connection's error";
    private final String errorEmptyJson = "json's empty";
    private final String errorEmptyAppId = "app id's empty";
    private final String errorEmptyDeviceId = "device id's empty";
    private final String errorEmptyTokenId = "token id's empty";
    private final String errorEmptyCardId = "card id's empty";
    private final String errorEmptyMobileId = "mobile's empty";
    private final String errorEmptyUserId = "user id's empty";
    private final String errorEmptyCpinId = "cpin's empty";
    private final String errorEmptyAction = "action's empty";
    private final String errorEmptyScreen = "screen name's empty";
    private final String errorEmptyAdsId = "";
    private final String errorTrackingInstallApplication = "tracking install application error";
    private final String errorTrackingAction = "tracking action error";
    private final String errortrackingAdsClick = "tracking adsclick error";
    /**
     * Meta status codes sent by the server; validateJson compares them after Integer.parseInt, so
     * "0200" also counts as 200.
     */
    public static final int defaultHTTPSuccess = 200;
    public static final int defaultHTTPRequireUpdate = 207;
    /**
     * Kept as strings because validateJson returns them as its message and callers match that
     * message with equals.
     */
    public static final String defaultRefreshToken = "401";
    public static final int defaultRefreshFail = 403;
    public static final int defaultAccountExsits = 601;
    /**
     * A status of 9999 is handled as a success; the callers still parse the body and copy "9999"
     * into errorCode so the UI can react to it.
     */
    public static final String defaultShowUpdate = "9999";
    public static final String defaultReponse = "response";
    /**
     * Joins the host URL to the first query pair in GET requests; later pairs are joined with the
     * '&' below, and char plus String concatenates to a String.
     */
    public static final char defaultBeginParams = '?';
    public static final char defaultNextParams = '&';
    public static final String noShowDialog = "0";
    public static final String showDialog = "1";
    /**
     * Byte forms of the web host, decoded to text through convert; hostWeb is static and is
     * reassigned by every constructor call.
     */
    private static final byte[] developWeb = {};
    private static final byte[] releaseWeb = {};
    public static       byte[] hostWeb = releaseWeb;
    /**
     * Byte prefixes written right before the app id, device id and token values in every request
     * string.
     */
    public static final byte[] appIdParam = {};
    public static final byte[] deviceIdParam = {};
    public static final byte[] tokenParam = {};
    public static final String offConnection = "connection's off, turn on wifi or 3g";
    public static final String encode = "UTF-8";
    private final byte[] develop = {};
    private final byte[] release = {};
    /**
     * Base address for every request in this class, chosen in the constructor from the configured
     * API type.
     */
    public byte[] host = release;
    private final int defaultTrackingSuccess = 0;
    /**
     * Parser used to map each JSON fragment of a reply into its DTO class.
     */
    private JsonParser gson = null;
    private Context context = null;
    private String appId = null;
    private String deviceId = null;
    /**
     * Sent with most requests; validateJson replaces it after a successful refresh, so a retried
     * call uses the new value.
     */
    private String tokenId = null;
    private String versionCode = "";
    /**
     * True only while validateJson is inside refreshToken; finally resets it even when the refresh
     * fails.
     */
    private boolean isRefreshingToken = false;

    /**
     * Reads the SDK singleton's config to pick the release or development hosts; if that read
     * throws, the stack trace is printed and the release defaults stay in place.
     */
    public WebServices(Context context) {
        this.gson = new JsonParser();
        this.context = context;
        try {
            // Only the two listed enum values change anything; any other value leaves the host
            // fields as they were.
            switch (SohaSDK.getInstance().sohaConfig.apiType) {
                case RELEASE:
                    host = release;
                    hostWeb = releaseWeb;
                    WebServices.status = WebServices.released;
                    break;
                case DEVELOPMENT:
                    host = develop;
                    hostWeb = developWeb;
                    WebServices.status = WebServices.development;
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setAppId(String appId) throws Exception {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) throws Exception {
        this.deviceId = deviceId;
    }

    /**
     * A null token is logged and ignored, so the token held before stays in use.
     */
    public void setTokenId(String tokenId) throws Exception {
        if (tokenId != null)
            this.tokenId = tokenId;
        else
            Logger.d("zzz", "tokenNull ma cung turyen");
    }

    /**
     * Each check returns true only when Utils.isEmpty says the value is not empty; the public
     * methods throw a fixed message when a check fails.
     */
    private boolean validateAppId() throws Exception {
        return !Utils.isEmpty(appId);
    }

    private boolean validateDeviceId() throws Exception {
        return !Utils.isEmpty(deviceId);
    }

    private boolean validateTokenId() throws Exception {
        return !Utils.isEmpty(tokenId);
    }

    private boolean validateCardId(String cardId) throws Exception {
        return !Utils.isEmpty(cardId);
    }

    private boolean validateString(String json) throws Exception {
        return !Utils.isEmpty(json);
    }

    /**
     * Returns null on status 200, "401" after a successful token refresh, "403" if a refresh is
     * not possible, "9999" for the update status, and for any other status either the server's
     * messenger text or, when isPhone is true, the raw meta JSON so phone screens can read the
     * whole object.
     */
    private String validateJson(String json, boolean isPhone) throws Exception {
        String message = null;
        // An empty reply gives the "json's empty" message, which callers throw.
        if (Utils.isEmpty(json))
            message = errorEmptyJson;
        else {
            // This parse is outside the inner try, so a body that is not a JSON object throws a
            // JSONException out of this method instead of becoming a message.
            JSONObject jObj = new JSONObject(json);
    
            try {
                // A missing meta key, a failed mapping, or a non-numeric status throws inside this
                // try, and the catch below turns that into the connection error text.
                String meta = jObj.getString("meta");
                MetaDTO metaDTO = gson.fromJson(meta, MetaDTO.class);
                if (metaDTO.status != null && Integer.parseInt(metaDTO.status) == defaultHTTPSuccess) {
                    message = null;
                } else if (metaDTO.status != null && Integer.parseInt(metaDTO.status) == Integer.parseInt(defaultRefreshToken)) {
                    // a 401 from the refresh call itself means the refresh failed
                    if (isRefreshingToken)
                        return "403";
                    // Example: getUserInformation gets status "401", so the current user's id goes
                    // to refreshToken, the new token is stored here and in the SDK, and "401" is
                    // returned so the caller repeats its request with that token.
                    try {
                        isRefreshingToken = true;
                        UserDTO currentUser = (UserDTO) SohaSDK.getInstance().get(GetAction.GET_USER_DTO);
                        UserInformationDTO userInformationDTO = currentUser.userInformationDTO;
                        String id = userInformationDTO.id;
                        UserDTO user = refreshToken(id);
                        this.tokenId = user.token;
                        SohaSDK.getInstance().set(SetAction.SET_USER_DTO, user);
                        SohaSDK.getInstance().set(SetAction.SET_TOKEN, user.token);
                        return "401";
                    } catch (Exception e) {
                        return "403";
                    } finally {
                        isRefreshingToken = false;
                    }
                } else if (metaDTO.status != null && Integer.parseInt(metaDTO.status) == Integer.parseInt(defaultShowUpdate)) {
                    message = "9999";
                } else if (metaDTO.status != null && Integer.parseInt(metaDTO.status) == defaultRefreshFail) {
                    message = "403";
                } else {
                    // With isPhone true, a status such as 500 returns the whole meta string, for
                    // example {"status":"500",...}, rather than only its messenger field.
                    if (isPhone)
                        message = meta;
                    else
                        message = metaDTO.messenger;
                }
            } catch (Exception ex) {
                message = errorConnection;
            }
        }
    
        return message;
    }

    /**
     * A tracking reply counts as a success when its code parses to 0; any other code returns the
     * reply's data field as the message.
     */
    private String validateTrackingJson(String json) throws Exception {
        String message = null;
        if (Utils.isEmpty(json)) {
            message = errorEmptyJson;
        } else {
            TrackingResultDTO trackingResultDTO = gson.fromJson(json, TrackingResultDTO.class);
            if (trackingResultDTO.code != null && Integer.parseInt(trackingResultDTO.code) == defaultTrackingSuccess)
                message = null;
            else
                message = trackingResultDTO.data;
        }
    
        return message;
    }

    /**
     * Decodes a stored byte array as UTF-8 text to build URLs and parameter prefixes.
     */
    private String convert(byte[] url) throws Exception {
        String web = new String(url, encode);
        return web;
    }

    /**
     * Sends a GET request, with the cookie when one is given.
     */
    public String getResponseByLibC(String url, boolean getHead, Object cookie) throws Exception {
        String jsonString = null;
        // A null cookie or an empty string cookie both send a plain GET; any other object is sent
        // through its toString value.
        if (cookie == null || cookie.equals("")) {
            jsonString = LibApiMain.HttpGet(url);
        } else {
            jsonString = LibApiMain.HttpGetCookie(url, cookie.toString());
        }
        return jsonString;
    }

    /**
     * Sends parameter as the POST body of the request, and returns the raw reply text that
     * validateJson then checks.
     */
    public String getResponsePostByLibC(String url, String parameter, boolean getHead) throws Exception {
        String jsonString = LibApiMain.HttpPost(url, parameter);
        return jsonString;
    }

    /**
     * Same as the form post above, but the body goes through LibApiMain.HttpPostJson.
     */
    public String getResponsePostWithJsonByLibC(String url, String parameter, boolean getHead) throws Exception {
        String jsonString = LibApiMain.HttpPostJson(url, parameter);
        return jsonString;
    }

    /**
     * Needs an app id and a device id; the token is added only when one is set, so signed-out
     * devices can still fetch notifications.
     */
    public NotificationsDTO getNotification() throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
    
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
        String url = convert(host) + convert(new byte[]{});
        StringBuilder postParams = new StringBuilder();
        postParams.append(convert(appIdParam)).append(appId);
        postParams.append(defaultNextParams + convert(deviceIdParam)).append(deviceId);
        if (validateTokenId())
            postParams.append(defaultNextParams + convert(tokenParam)).append(tokenId);
        // Sent as a GET, with the parameters placed after '?' in the URL.
        String response = getResponseByLibC(url + defaultBeginParams + postParams.toString(), false, null);
        String message = validateJson(response, false);
        // Success and the "9999" update status both parse the "response" object, and the status is
        // kept in errorCode.
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String data = jObj.getString(defaultReponse);
            NotificationsDTO notificationsDTO = gson.fromJson(data, NotificationsDTO.class);
            notificationsDTO.errorCode = message;
            return notificationsDTO;
        } else if (message.equals(defaultRefreshToken)) {
            return getNotification();
        } else {
            throw new Exception(message);
        }
    }

    /**
     * Requires all three ids, because the token is sent to fetch the user record for that session.
     */
    public UserDTO getUserInformation() throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
    
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
    
        if (!validateTokenId())
            throw new Exception(errorEmptyTokenId);
        String url = convert(host) + convert(new byte[]{});
        // Pairs go in the order token, app id, device id, each joined with '&'.
        String postParams = convert(tokenParam) + this.tokenId + defaultNextParams + convert(appIdParam) + this.appId + defaultNextParams + convert(deviceIdParam) + this.deviceId;
        String response = getResponseByLibC(url + defaultBeginParams + postParams, false, null);
        String message = validateJson(response, false);
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String data = jObj.getString(defaultReponse);
            JSONObject json = new JSONObject(data);
            String user = json.getString("user");
            // The reply holds only the user object under response.user, so the DTO is rebuilt here
            // with the token this request used, which after a retry is the refreshed one.
            UserDTO userDTO = new UserDTO();
            userDTO.token = this.tokenId;
            UserInformationDTO userInformationDTO = gson.fromJson(user, UserInformationDTO.class);
            userDTO.userInformationDTO = userInformationDTO;
            userDTO.errorCode = message;
            return userDTO;
        } else if (message.equals(defaultRefreshToken)) {
            return getUserInformation();
        } else {
            throw new Exception(message);
        }
    }

    /**
     * Same checks as getUserInformation except that the token is not checked, plus a non-empty
     * card id that is sent as the last pair.
     */
    public NotificationDTO getDetailNotification(String cardId) throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
        
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
        
        if (!validateCardId(cardId))
            throw new Exception(errorEmptyCardId);
        String url = convert(host) + convert(new byte[]{});
        String postParams = convert(tokenParam) + this.tokenId + defaultNextParams + convert(appIdParam) + this.appId + defaultNextParams + convert(deviceIdParam) + this.deviceId + defaultNextParams + convert(new byte[]{}) + cardId;
        String response = getResponseByLibC(url + defaultBeginParams + postParams, false, null);
        String message = validateJson(response, false);
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String data = jObj.getString(defaultReponse);
            NotificationDTO notificationDTO = gson.fromJson(data, NotificationDTO.class);
            notificationDTO.errorCode = message;
            return notificationDTO;
        } else if (message.equals(defaultRefreshToken)) {
            return getDetailNotification(cardId);
        } else {
            throw new Exception(message);
        }
    }

    /**
     * Sends the current token with the user id as a form POST and returns the new user, including
     * its token, from the "response" object.
     */
    public UserDTO refreshToken(String userId) throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
    
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
    
        if (!validateTokenId())
            throw new Exception(errorEmptyTokenId);
    
        if (!validateString(userId))
            throw new Exception(errorEmptyUserId);
    
        String url = convert(host) + convert(new byte[]{});
        String postParams = convert(tokenParam) + this.tokenId +
                defaultNextParams + convert(appIdParam) + this.appId + defaultNextParams +
                convert(deviceIdParam) + this.deviceId + defaultNextParams + convert(new byte[]{}) + userId;
        // This reply goes through validateJson while isRefreshingToken is true, so a 401 here
        // becomes "403" instead of another refresh.
        String response = getResponsePostByLibC(url, postParams, false);
        String message = validateJson(response, false);
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String data = jObj.getString(defaultReponse);
            UserDTO user = gson.fromJson(data, UserDTO.class);
            user.errorCode = message;
            return user;
        } else {
            throw new Exception(message);
        }
    }

    /**
     * Posts the token, app id and device id, then returns an empty BaseDTO.
     */
    public BaseDTO skipUpdateInfo() throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
    
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
    
        if (!validateTokenId())
            throw new Exception(errorEmptyTokenId);
    
        String url = convert(host) + convert(new byte[]{});
        String postParams = convert(tokenParam) + this.tokenId +
                defaultNextParams + convert(appIdParam) + this.appId + defaultNextParams +
                convert(deviceIdParam) + this.deviceId;
        // The reply is not read, so any server status is accepted here.
        getResponsePostByLibC(url, postParams, false);
        return new BaseDTO();
    }

    /**
     * Posts the new phone after the three ids; the meta object of the reply is returned as the
     * result.
     */
    public BaseDTO updatePhoneInfo(String newPhone) throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
    
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
    
        if (!validateTokenId())
            throw new Exception(errorEmptyTokenId);
    
        String url = convert(host) + convert(new byte[]{});
        String postParams = convert(tokenParam) + this.tokenId +
                defaultNextParams + convert(appIdParam) + this.appId + defaultNextParams + convert(deviceIdParam) + this.deviceId +
                defaultNextParams + convert(new byte[]{}) + newPhone;
        String response = getResponsePostByLibC(url, postParams, false);
        // isPhone is true, so on a failure status the thrown message is the full meta JSON, not
        // only the messenger text.
        String message = validateJson(response, true);
        BaseDTO baseDTO = null;
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String meta = jObj.getString("meta");
            MetaDTO metaDTO = gson.fromJson(meta, MetaDTO.class);
            // The MetaDTO itself is returned through the BaseDTO type, so callers can read its
            // status and messenger fields.
            baseDTO = metaDTO;
        } else if (message.equals(defaultRefreshToken)) {
            return updatePhoneInfo(newPhone);
        } else {
            throw new Exception(message);
        }
    
        return baseDTO;
    }

    /**
     * Same flow as updatePhoneInfo, with the password posted as a pair after the new phone.
     */
    public BaseDTO addPhoneInfo(String newPhone, String password) throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
    
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
    
        if (!validateTokenId())
            throw new Exception(errorEmptyTokenId);
    
        String url = convert(host) + convert(new byte[]{});
        String postParams = convert(tokenParam) + this.tokenId +
                defaultNextParams + convert(appIdParam) + this.appId + defaultNextParams + convert(deviceIdParam) + this.deviceId + defaultNextParams +
                convert(new byte[]{}) + newPhone + defaultNextParams + convert(new byte[]{}) + password;
        String response = getResponsePostByLibC(url, postParams, false);
        String message = validateJson(response, true);
        BaseDTO baseDTO = null;
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String meta = jObj.getString("meta");
            MetaDTO metaDTO = gson.fromJson(meta, MetaDTO.class);
            baseDTO = metaDTO;
        } else if (message.equals(defaultRefreshToken)) {
            return addPhoneInfo(newPhone, password);
        } else {
            throw new Exception(message);
        }
    
        return baseDTO;
    }

    /**
     * Pairs after the ids are, in order, the new phone, the imei and the cpin; the meta object is
     * returned on success.
     */
    public BaseDTO verifyAddPhone(String newPhone, String cpin, String imei) throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
    
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
    
        if (!validateTokenId())
            throw new Exception(errorEmptyTokenId);
    
        String url = convert(host) + convert(new byte[]{});
        String postParams = convert(tokenParam) + this.tokenId +
                defaultNextParams + convert(appIdParam) + this.appId + defaultNextParams + convert(deviceIdParam) + this.deviceId + defaultNextParams +
                convert(new byte[]{}) + newPhone + defaultNextParams + convert(new byte[]{}) + imei + defaultNextParams + convert(new byte[]{}) + cpin;
        String response = getResponsePostByLibC(url, postParams, false);
        String message = validateJson(response, true);
        BaseDTO baseDTO = null;
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String meta = jObj.getString("meta");
            MetaDTO metaDTO = gson.fromJson(meta, MetaDTO.class);
            baseDTO = metaDTO;
        } else if (message.equals(defaultRefreshToken)) {
            return verifyAddPhone(newPhone, cpin, imei);
        } else {
            throw new Exception(message);
        }
    
        return baseDTO;
    }

    /**
     * Only the app id is checked, because this call is the one that gets the device's information
     * from the server.
     */
    public DeviceInformationDTO registerDevice(String phone, String password) throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
    
        String url = convert(host) + convert(new byte[]{});
        StringBuilder postParams = new StringBuilder();
        // The phone goes out as its MD5 hash, while the password is sent as given.
        postParams.append(convert(new byte[]{})).append(MD5.toMD5(phone));
        postParams.append(defaultNextParams + convert(new byte[]{})).append(password);
        postParams.append(defaultNextParams + convert(appIdParam)).append(appId);
        String response = getResponsePostByLibC(url, postParams.toString(), false);
        String message = validateJson(response, false);
        DeviceInformationDTO deviceInformationDTO = null;
        // The device record sits at response.device, one level below the "response" object.
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String data = jObj.getString(defaultReponse);
            JSONObject jObject = new JSONObject(data);
            String deviceRespone = jObject.getString("device");
            deviceInformationDTO = gson.fromJson(deviceRespone, DeviceInformationDTO.class);
        } else if (message.equals(defaultRefreshToken)) {
            return registerDevice(phone, password);
        } else {
            throw new Exception(message);
        }
    
        return deviceInformationDTO;
    }

    /**
     * Returns the UserDTO mapped from the "response" object; a 401 reply leads to a refresh and
     * then a repeat of this call.
     */
    public UserDTO login(String username, String password) throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
            
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
        
        String url = convert(host) + convert(new byte[]{});
        // Username and password are URL-encoded in UTF-8 so characters such as '&' or '=' in them
        // don't split the form body into extra pairs.
        String postParams = convert(new byte[]{}) + URLEncoder.encode(username, encode) + defaultNextParams + convert(new byte[]{}) + URLEncoder.encode(password, encode) +
                defaultNextParams + convert(appIdParam) + this.appId + defaultNextParams +
                convert(deviceIdParam) + this.deviceId;
        String response = getResponsePostByLibC(url, postParams, false);
        String message = validateJson(response, false);
        UserDTO user = null;
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String data = jObj.getString(defaultReponse);
            user = gson.fromJson(data, UserDTO.class);
        } else if (message.equals(defaultRefreshToken)) {
            return login(username, password);
        } else {
            throw new Exception(message);
        }
    
        return user;
    }

    /**
     * Starts phone login by posting the phone number; the reply's meta object is returned so the
     * caller can read its status and message.
     */
    public MetaDTO loginByPhone(String phone) throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
    
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
    
        if (!validateString(phone))
            throw new Exception(errorEmptyMobileId);
    
        String url = convert(host) + convert(new byte[]{});
        String postParams = convert(new byte[]{}) + phone +
                defaultNextParams + convert(appIdParam) + this.appId
                + defaultNextParams + convert(deviceIdParam) + this.deviceId;
        String response = getResponsePostByLibC(url, postParams, false);
        // isPhone is true here too, so a failure throws the raw meta JSON.
        String message = validateJson(response, true);
        MetaDTO metaDTO = null;
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String meta = jObj.getString("meta");
            metaDTO = gson.fromJson(meta, MetaDTO.class);
        } else if (message.equals(defaultRefreshToken)) {
            return loginByPhone(phone);
        } else {
            throw new Exception(message);
        }
    
        return metaDTO;
    }

    /**
     * Finishes phone login with the phone and its cpin code; on success the signed-in user is
     * mapped from "response".
     */
    public UserDTO verifyPhone(String phone, String cpin) throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
        
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
    
        if (!validateString(phone))
            throw new Exception(errorEmptyMobileId);
    
        if (!validateString(cpin))
            throw new Exception(errorEmptyCpinId);
        
        String url = convert(host) + convert(new byte[]{});
        String postParams = convert(new byte[]{}) + phone + defaultNextParams + convert(new byte[]{}) + cpin +
                defaultNextParams + convert(appIdParam) + this.appId + defaultNextParams +
                convert(deviceIdParam) + this.deviceId;
        String response = getResponsePostByLibC(url, postParams, false);
        String message = validateJson(response, true);
        UserDTO user = null;
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String data = jObj.getString(defaultReponse);
            user = gson.fromJson(data, UserDTO.class);
        } else if (message.equals(defaultRefreshToken)) {
            return verifyPhone(phone, cpin);
        } else {
            throw new Exception(message);
        }
        return user;
    }

    /**
     * Like verifyPhone, but it also needs a token, because it changes the phone of an account that
     * is already signed in.
     */
    public UserDTO verifyChangePhone(String phone, String cpin) throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
    
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
    
        if (!validateTokenId())
            throw new Exception(errorEmptyTokenId);
    
        if (!validateString(phone))
            throw new Exception(errorEmptyMobileId);
    
        if (!validateString(cpin))
            throw new Exception(errorEmptyCpinId);
    
        String url = convert(host) + convert(new byte[]{});
        // Pairs are phone, cpin, token, app id and device id, in that order.
        String postParams = convert(new byte[]{}) + phone + defaultNextParams + convert(new byte[]{}) + cpin +
                defaultNextParams + convert(tokenParam) + this.tokenId +
                defaultNextParams + convert(appIdParam) + this.appId +
                defaultNextParams + convert(deviceIdParam) + this.deviceId;
        String response = getResponsePostByLibC(url, postParams, false);
        String message = validateJson(response, true);
        UserDTO userDTO = null;
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String user = jObj.getString(defaultReponse);
            userDTO = gson.fromJson(user, UserDTO.class);
        } else if (message.equals(defaultRefreshToken)) {
            return verifyChangePhone(phone, cpin);
        } else {
            throw new Exception(message);
        }
        return userDTO;
    }

    /**
     * Posts the phone with the app and device ids and returns the reply's meta object.
     */
    public MetaDTO callActivePhone(String phone) throws Exception {
        if (!validateAppId())
            throw new Exception(errorEmptyAppId);
        
        if (!validateDeviceId())
            throw new Exception(errorEmptyDeviceId);
    
        if (!validateString(phone))
            throw new Exception(errorEmptyMobileId);
    
        String url = convert(host) + convert(new byte[]{});
        String postParams = convert(new byte[]{}) + phone +
                defaultNextParams + convert(appIdParam) + this.appId +
                defaultNextParams + convert(deviceIdParam) + this.deviceId;
        String response = getResponsePostByLibC(url, postParams, false);
        String message = validateJson(response, true);
        MetaDTO metaDTO = null;
        if (Utils.isEmpty(message) || message.equals(defaultShowUpdate)) {
            JSONObject jObj = new JSONObject(response);
            String meta = jObj.getString("meta");
            metaDTO = gson.fromJson(meta, MetaDTO.class);
        } else if (message.equals(defaultRefreshToken)) {
            return callActivePhone(phone);
        } else {
            throw new Exception(message);
        }
        return metaDTO;
    }

    /**
     * Sends the install log through the tracking library with the current context and versionCode.
     */
    public TrackingDTO trackingInstallApplication() throws Exception {
        boolean result = SohaCorpCpi.sendLogInstall(context, versionCode);
        // A false result is thrown, so a returned TrackingDTO always has result set to true.
        if (!result)
            throw new Exception(errorTrackingInstallApplication);
    
        TrackingDTO tracking = new TrackingDTO();
        tracking.type = WebAction.SOHA_TRACKING_INSTALL_APPLICATION;
        tracking.result = result;
        return tracking;
    }

    /**
     * Rejects an empty action name before sending; a failed send throws the tracking action error.
     */
    public TrackingDTO trackingAction(String action) throws Exception {
        if (!validateString(action))
            throw new Exception(errorEmptyAction);
            
        boolean result = SohaCorpCpi.sendLogAction(context, action, versionCode);
        if (!result)
            throw new Exception(errorTrackingAction);
        
        TrackingDTO tracking = new TrackingDTO();
        tracking.type = WebAction.SOHA_TRACKING_ACTION;
        tracking.result = result;
        return tracking;
    }

    /**
     * All three values must be non-empty; they are checked in the order ad id, screen name,
     * action.
     */
    public TrackingDTO trackingAdsClick(String adId, String screenName, String action) throws Exception {
        if (!validateString(adId))
            throw new Exception(errorEmptyAdsId);
            
        if (!validateString(screenName))
            throw new Exception(errorEmptyScreen);
            
        if (!validateString(action))
            throw new Exception(errorEmptyAction);
            
        TrackingDTO trackingDTO = new TrackingDTO();
        // A false result from the banner click log throws, so the returned DTO, built below,
        // always carries result true.
        boolean result = SohaCorpCpi.sendLogClickBanner(context, adId, screenName, action, versionCode);
        if (!result)
            throw new Exception(errortrackingAdsClick);
            
        TrackingDTO tracking = new TrackingDTO();
        tracking.type = WebAction.SOHA_TRACKING_ADS_CLICK;
        tracking.result = result;
        return tracking;
    }
}
