/*
 * Declares an empty class with no fields or methods.
 */
package vcc.sohasdk.view.holder.login;

public class LoadingHolder {
}
