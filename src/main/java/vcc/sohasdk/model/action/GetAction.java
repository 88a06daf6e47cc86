/*
 * Keys for reading SDK values such as ids, token, login state and the user model.
 */
package vcc.sohasdk.model.action;

public enum GetAction {
    GET_APP_ID,
    GET_APP_SECRET,
    GET_TOKEN,
    GET_DEVICE_ID,
    IS_LOGIN,
    IS_LOAD_IMAGE_RAR,
    GET_LOAD_IMAGE_RAR_VERSION,
    GET_USER_DTO,
    GET_VIETID,
    GET_UDPATE_INFOR,
    GET_LOGIN_URL;
}
