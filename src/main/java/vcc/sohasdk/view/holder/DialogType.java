/*
 * Three dialog kinds as plain constants, with no behavior attached.
 */
package vcc.sohasdk.view.holder;

public enum DialogType {
	DIALOG_CONFIRM, DIALOG_ERROR_OK, DIALOG_ERROR_RECALL
}
