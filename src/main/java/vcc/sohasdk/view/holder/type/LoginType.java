package vcc.sohasdk.view.holder.type;

/**
 * Two login kinds, VIETID and MYSOHA, used to pick a login path.
 */
public enum LoginType {
    VIETID,
    MYSOHA
}
