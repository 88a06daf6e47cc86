/*
 * A two-state flag telling a confirm dialog whether something is absent or already existing.
 */
package vcc.sohasdk.view.holder.type;

public enum DialogConfirmType {
    NO_EXISTS, EXISTED
}
