/*
 * Holds int constants used as ids for views built in code, grouped in blocks by screen or dialog.
 * 1 is the shared back image, the 1000s cover dialogs and user-information rows, and the later
 * thousands cover the confirm, register, view pager, update-web, account and update screens. They
 * are compile-time constants, so each value is inlined where it is used, and code that uses them
 * must be recompiled after a change. Every value is above zero, so BaseCreator sets it on the new
 * view, and BaseHolder.findViewById can then find that view in its root.
 */
package vcc.sohasdk.view.holder;

public class IDPack {
	// ---------- ALL
	public static final int ID_ALL_IMAGEVIEW_BACK = 1;

	// ---------- HOLDERDIALOG
	public static final int ID_DIALOGCONFIRM_TEXTVIEW_CONFIRM = 1000;
	/**
	 * Dialog ids run one after another from 1000 to 1012, and the user-information ids carry on
	 * from 1013.
	 */
	public static final int ID_DIALOGCONFIRM_TEXTVIEW_CONTENT = 1001;
	public static final int ID_DIALOGCONFIRM_TEXTVIEW_CANCEL = 1002;
	public static final int ID_DIALOGERROR_TEXTVIEW_CONTENT = 1003;
	public static final int ID_DIALOGERROR_TEXTVIEW_CANCEL = 1004;
	public static final int ID_DIALOGERRORLIMIT_TEXTVIEW_CONTENT = 1005;
	public static final int ID_DIALOGERRORLIMIT_TEXTVIEW_CANCEL = 1006;
	public static final int ID_DIALOGERRORLIMIT_TEXTVIEW_CONFIRM = 1007;
	public static final int ID_DIALOGEXIT_TEXTVIEW_OK = 1008;
	public static final int ID_DIALOGEXIT_TEXTVIEW_EXIT = 1009;

	public static final int ID_DIALOGCONFIRM_CHANGEMOBILE_TEXTVIEW_CANCEL = 1010;
	public static final int ID_DIALOGCONFIRM_CHANGEMOBILE_TEXTVIEW_CONFIRM = 1011;
	public static final int ID_DIALOGCONFIRM_CHANGEMOBILE_TEXTVIEW_CONTENT = 1012;

	public static final int ID_SHOW_USER_INFORMATION_NAME = 1013;
	public static final int ID_SHOW_USER_INFORMATION_NAME_IMAGE = 1014;
	public static final int ID_SHOW_USER_INFORMATION_MOBILE = 1015;
	public static final int ID_SHOW_USER_INFORMATION_MOBILE_IMAGE = 1016;
	public static final int ID_SHOW_USER_INFORMATION_EMAIL = 1017;
	public static final int ID_SHOW_USER_INFORMATION_EMAIL_IMAGE = 1018;
	public static final int ID_SHOW_USER_INFORMATION_START = 1019;
	public static final int ID_SHOW_USER_INFORMATION_NAME_LAYOUT = 1020;
	public static final int ID_SHOW_USER_INFORMATION_MOBILE_LAYOUT = 1021;
	public static final int ID_SHOW_USER_INFORMATION_EMAIL_LAYOUT = 1022;
	public static final int ID_DIALOGEXIT_TEXTVIEW_TITLE = 1020;

	// ----- CONFIRM
	public static final int ID_CONFIRM_TEXTVIEW_PHONE = 2001;
	/**
	 * Confirm ids run from 2001 to 2006, so this class doesn't use 2000.
	 */
	public static final int ID_CONFIRM_IMAGEVIEW_CODE = 2002;
	public static final int ID_CONFIRM_TEXTVIEW_CONFIRM = 2003;
	public static final int ID_CONFIRM_EDITTEXT_CODE = 2004;
	public static final int ID_CONFIRM_TEXTVIEW_SEND_AGAIN = 2005;
	public static final int ID_CONFIRM_LINEAR_CONFIRM = 2006;

	// ---- REGISTER
	public static final int ID_REGISTER_IMAGEVIEW_AREA = 3000;
	/**
	 * Register ids run from 3000 to 3006.
	 */
	public static final int ID_REGISTER_TEXTVIEW_AREA = 3001;
	public static final int ID_REGISTER_IMAGEVIEW_AREA_ARROW = 3002;
	public static final int ID_REGISTER_IMAGEVIEW_PHONE = 3003;
	public static final int ID_REGISTER_TEXTVIEW_PHONE = 3004;
	public static final int ID_REGISTER_TEXTVIEW_GET_CODE = 3005;
	public static final int ID_REGISTER_TEXTVIEW_NAVIGATOR = 3006;

	// ---- VIEW PAGER
	public static final int ID_VIEW_PAGER_HOLDER_BOTTOM = 4001;
	/**
	 * View pager ids start at 4001 and run to 4008.
	 */
	public static final int ID_VIEW_PAGER_HOLDER_TEXT = 4002;
	public static final int ID_VIEW_PAGER_HOLDER_NEW_ICON = 4003;
	public static final int ID_VIEW_PAGER_HOLDER_NEW_NAME = 4004;
	public static final int ID_VIEW_PAGER_HOLDER_BOTTOM_LINE = 4005;
	public static final int ID_VIEW_PAGER_HOLDER_SAPO = 4006;
	public static final int ID_VIEW_PAGER_HOLDER_TITLE = 4007;
	public static final int ID_VIEW_PAGER_HOLDER_IMAGE = 4008;

	/**
	 * A single id between the view pager and account blocks.
	 */
	public static final int ID_UPDATE_WEB_SKIP = 5000;

	// ---- VIETID Account
	public static final int ID_VIETID_ACCOUNT = 6000;
	/**
	 * The two account rows are 6000 and 6001. The first row's image, text and arrow ids follow at
	 * 6002 to 6004.
	 */
	public static final int ID_VIETID_ACCOUNT_IMAGE = 6002;
	public static final int ID_VIETID_ACCOUNT_TEXT = 6003;
	public static final int ID_VIETID_ACCOUNT_ARROW = 6004;
	/**
	 * Declared next to its own image, text and arrow ids, 6005 to 6007, although its value falls
	 * between 6000 and 6002.
	 */
	public static final int ID_REG_ACCOUNT = 6001;
	public static final int ID_REG_ACCOUNT_IMAGE = 6005;
	public static final int ID_REG_ACCOUNT_TEXT = 6006;
	public static final int ID_REG_ACCOUNT_ARROW = 6007;

	// ---- UPDATE
	public static final int ID_CHOOSE_UPDATE_CONNECT = 7000;
	/**
	 * Update ids fill 7000 to 7006, with the choices first and their arrow ids after.
	 */
	public static final int ID_CHOOSE_UPDATE_EMAIL = 7001;
	public static final int ID_CANCEL_UPDATE = 7002;
	public static final int ID_CHOOSE_UPDATE_SKIP = 7003;
	public static final int ID_CHOOSE_UPDATE_CONNECT_ARROW = 7004;
	public static final int ID_CHOOSE_UPDATE_EMAIL_ARROW = 7005;
	public static final int ID_CANCEL_UPDATE_ARROW = 7006;
}
