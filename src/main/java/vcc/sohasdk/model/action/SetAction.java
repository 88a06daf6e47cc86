/*
 * Keys for setting SDK values such as ids, token, listeners, image settings and the user model.
 */
package vcc.sohasdk.model.action;

public enum SetAction {
    SET_APP_ID,
    SET_APP_SECRET,
    SET_FLOAT_ICON_RESOURCE,
    SET_TOKEN,
    SET_INSTALLED_APPLICATION,
    SET_DEVICE_ID,
    SET_INTERFACE,
    SET_INTERFACE_RECIEVE,
    SET_LOAD_IMAGE_RAR,
    SET_LOAD_IMAGE_RAR_VERSION,
    SET_USER_DTO,
    SET_ACCOUNT_ID,
    SET_VIETID,
    SET_FINISH_ON_BACK;
}
