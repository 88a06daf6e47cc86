/*
 * Four modes for a transparent screen: phone login, info update, and adding or changing a phone.
 */
package vcc.sohasdk.view.holder.type;

public enum TransparentType {
    LOGIN_BY_PHONE,
    UPDATE_INFORMATION,
    ADD_PHONE,
    CHANGE_PHONE
}
