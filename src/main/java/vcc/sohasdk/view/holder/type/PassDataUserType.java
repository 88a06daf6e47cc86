/*
 * Records how user data was passed on: by login or by mobile verification.
 */
package vcc.sohasdk.view.holder.type;

public enum PassDataUserType {
    PASS_BY_LOGIN,
    PASS_BY_VERIFY_MOBILE
}
