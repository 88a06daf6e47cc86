/*
 * Enumerates the API setting choices: development, release, or no setting.
 */
package vcc.sohasdk.view.holder.type;

public enum ApiType {
    DEVELOPMENT,
    RELEASE,
    NO_SETTING
}
