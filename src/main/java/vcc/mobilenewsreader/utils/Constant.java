/*
 * Holds the reader's shared constants. Every server address is built once, when the class loads,
 * from the backend.url system property, with a fallback when it is unset. Changing the property
 * after the class has loaded has no effect on these fields.
 */
package vcc.mobilenewsreader.utils;

import vcc.mobilenewsreader.genk.R;

/**
 * Constants of the reader: server addresses (all under the one setting backend.url), API commands,
 * timeouts, the app's name, colours, logos and share targets.
 */
public class Constant {
	/** The one setting every server address is read through. */
	private static final String BACKEND = System.getProperty("backend.url", "http://127.0.0.1:8080");

	public static final String HOST = BACKEND + "/genk/";
	/**
	 * The CMD_ values below are command names sent to this API.
	 */
	public static final String HOST_API = BACKEND + "/oldreader/api";
	public static final String DYNAMIC_MENU = BACKEND + "/oldreader/menu";

	public static final String CMD_CONFIG = "config";
	public static final String CMD_DETAIL = "detail";
	public static final String CMD_COMMENT = "comment";
	public static final String CMD_LIST_NEWS = "listNews";

	/**
	 * ConnectHelper returns this exact string for every failure. A reply whose body is this same
	 * text cannot be told apart from a failure.
	 */
	public static final String TIME_OUT_STR = "_time_out_";
	/**
	 * In milliseconds, so 10000 is 10 s. ConnectHelper uses it for both the connect and the read
	 * timeout.
	 */
	public static final int TIME_OUT = 10000;
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000. The L suffix makes the product a long.
	 */
	public static final long ONE_DAY_TO_MILISECOND = 24L * 60 * 60 * 1000;

	public static final String NAME_APP = "genk";
	/**
	 * A hex RGB string, to be parsed at the place it is used.
	 */
	public static final String APP_BG_COLOR = "#b40000";
	/**
	 * These are resource ids, not images, and are valid only with this app's resources.
	 */
	public static final int APP_LOGO_LOADING = R.drawable.logo_loading;
	public static final int APP_LOGO_LOGIN = R.drawable.logo_login;
	public static final int LOGO_NOTIFY = R.drawable.logo_notify;

	public static final String APP_FACEBOOK_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String APP_ID_SDK = "YOUR_SDK_APP_ID";

	/**
	 * The app's own package name. The next two are fully qualified activity class names.
	 */
	public static final String SHARE_PACKAGE = "vcc.mobilenewsreader.genk";
	public static final String SHARE_PACKAGE_FACEBOOK = "vcc.mobilenewsreader.activity.FacebookPegaShare";
	public static final String SHARE_PACKAGE_LINKHAY = "vcc.mobilenewsreader.activity.LinkHayShareScreen";

	public static final String APPLICATION_KEY = "YOUR_APPLICATION_KEY";
	public static final String APPKEY_VIETID = "YOUR_APPKEY_VIETID";
	public static final String SECRET_VIETID = "YOUR_SECRET_VIETID";
	public static final String VIETID_HOMEPAGE = BACKEND + "/vietid/";
	public static final String VIETID_LOGIN = BACKEND + "/vietid/login";
	public static final String VIETID_LOGOUT = BACKEND + "/vietid/logout";
	/**
	 * A String.format template whose %s slots are filled in order with email, app_key and token.
	 * Values are put in raw, so they must already be URL-safe.
	 */
	public static final String VIETID_CHECK_LOGIN = BACKEND + "/vietid/checklogin?email=%s&app_key=%s&token=%s";
	/**
	 * Takes the app key as its single %s.
	 */
	public static final String VIETID_CHECK_NEW_SESSION = BACKEND + "/vietid/checksession?app_key=%s";
}
