/*
 * Gathers the values the app shares across its code as constants in one interface, so each is
 * implicitly public, static and final. They cover screen and dialog tags, intent extra keys,
 * analytics actions and labels, shared-preference keys, network settings and fixed layout ratios.
 * No members or logic sit here. A class that implements the interface can use the names
 * unqualified, and any other class reads them through the interface name.
 */
package vcc.mobilenewsreader.helper;

/**
 * This interface will contain some application's values
 * */
public interface ApplicationDatas{

	/**
	 * Stored as a string rather than a number, so it has to be matched with equals against string
	 * data.
	 */
	public final static String CHECK_FEATURED = "1";
	
	//Animation Duration
	public final static int ANIMATION_DURATION = 700;
	
	/**
	 * The four image ids are the strings "0" to "3", not ints, so callers compare them with
	 * equals; swapping two values changes which case matches.
	 */
	public final static String NO_IMAGE_ID 		  = "0";
    public final static String NOT_OVERFLOW_IMAGE_ID = "1";
    public final static String OVERFLOW_IMAGE_ID     = "2";
    public final static String FULLSCREEN_IMAGE_ID = "3";
	
	//DO NOT CHANGE THIS VARIABLE
	public final static double FOOTER_HEIGHT = 0.058;
	/**
	 * These ratios are plain double literals.
	 */
	public final static double NAVIGATOR_HEIGHT = 0.075;
	/**
	 * 0.001 has no exact binary double form, so repeated additions of it drift: a thousand
	 * additions do not give exactly 1.0.
	 */
	public final static double NEXT_VERSION_MOVE = 0.001;
	/**
	 * This default has the same value as NEXT_VERSION_MOVE.
	 */
	public final static double DEFAULT_ACCOUNT_VERSION = 0.001;
	
	//Tag of header
    public final static String SPLASH_SCREEN_TAG 	= "splash_screen";
    /**
     * Every tag string among the screen and dialog tags is distinct, so a lookup by tag can always
     * tell them apart; a new tag must not reuse an existing value.
     */
    public final static String HOMEPAGE_SCREEN_TAG 	= "homepage_screen";
    public final static String MENU_SCREEN_TAG 		= "menu_screen";
    public final static String CATEGORY_SCREEN_TAG 	= "category_screen";
    public final static String DETAIL_SCREEN_TAG 	= "detail_screen";
    public final static String SETTING_SCREEN_TAG 	= "setting_screen";
    public final static String VIEWER_SCREEN_TAG 	= "viewer_screen";
    public final static String ACCOUNT_SCREEN_TAG 	= "account_screen";
    public final static String COMMENT_SCREEN_TAG 	= "comment_screen";
    
    /**
     * Dialog tags end in "_dialog" and share one namespace with the screen tags above, except that
     * LINKHAYSHARE_SCREEN_TAG also ends in "_dialog".
     */
    public final static String NOINTERNET_DIALOG_TAG = "nointernet_dialog";
    public final static String NEWVERISON_DIALOG_TAG = "newversion_dialog";
    public final static String MOBILEDOMAIN_SCREEN_TAG = "mobile_domain_screen";
    public final static String LINKHAYSHARE_SCREEN_TAG = "linkhayshare_dialog";
	
	//Others
	public final static int TIME_DELAY_SEARCH 	= 250;
	public final static int PADDING_GRIDVIEW 	= 10;

	//Android Connection
	public final static String ENCODING 						= "UTF-8";
	/**
	 * The default timeout, 20000, is ten times the image timeout, 2000.
	 */
	public final static int DEFAULT_TIMEOUT_DURATION 			= 20000;
	public final static int IMAGE_TIMEOUT_DURATION 			= 2000;
	public final static String MIME_TYPE 						= "text/html";
	/**
	 * These keys are matched by their exact string, so putting two values under one key in the
	 * same Bundle keeps only the last. All seven keys here are distinct.
	 */
	public static final String UPDATE_REQUEST_CODE 				= "vcc.mobile.sohanew:flipboard.update";
    public static final String CATEGORIES_EXTRA_PARAM_CATNAME 		= "vcc.mobile.data.categories.catname";
    /**
     * This key uses "::" where its neighbours use ".", and only the exact string matches.
     */
    public static final String CATEGORIES_EXTRA_PARAM_NEWID 		= "vcc.mobile::data.categories.newid";
    public static final String CATEGORIES_EXTRA_PARAM_LINKURL 		= "vcc.mobile.data.categories.linkurl";
    public static final String CATEGORIES_EXTRA_PARAM_SOURCE 		= "vcc.mobile.sohanew:flipboard.source";
    public static final String CATEGORIES_EXTRA_PARAM_IMAGELINK 	= "vcc.mobile.data.categories.imageLink";
    public static final String CATEGORIES_EXTRA_PARAM_RESOURCELOGO 	= "vcc.mobile.data.categories.resourcelogo";
    
    /**
     * Each action string equals its constant's name.
     */
    public static final String ACTION_SCALE 			= "ACTION_SCALE";
    public static final String ACTION_SCALE_RECEIVER 	= "ACTION_SCALE_RECEIVER";

	//Dialog types	
	public static final int UPDATE_DIALOG = 0;
	
	/**
	 * The two actions "Click" and "Flip" pair with the event and label constants below.
	 */
	public static final String GOOGLE_ANALYTICS_ACTION_CLICK = "Click";
	public static final String GOOGLE_ANALYTICS_ACTION_FLIP = "Flip";
	
	//General Events Describing Category Screen
	public static final String GOOGLE_ANALYTICS_EVENT_CLICK_ON_A_NEWS 	  = "Click on a News";
	/**
	 * Event names are human-readable phrases with spaces.
	 */
	public static final String GOOGLE_ANALYTICS_EVENT_CLICK_ON_CATEGORY   = "Click on a Category";
	public static final String GOOGLE_ANALYTICS_EVENT_FLIP_IN_CATEGORY 	  = "Flip in Category";
	
	//General Events Describing Detail Screen
	public static final String GOOGLE_ANALYTICS_EVENT_FLIP_IN_DETAIL 	  = "Flip in Detail";
	
	//General Events Describing Home Screen
	public static final String GOOGLE_ANALYTICS_EVENT_FLIP_IN_HOME 	  	  = "Flip in Home";
	
	//[Category]
	public static final String GOOGLE_ANALYTICS_LABEL_CLICK_CATEGORY = "[Category]Click";
	/**
	 * Labels carry the screen name in square brackets before the action, as in "[Category]Flip".
	 */
	public static final String GOOGLE_ANALYTICS_LABEL_FLIP_CATEGORY = "[Category]Flip";
	
	//[Detail]
	public static final String GOOGLE_ANALYTICS_LABEL_CLICK_DETAIL   = "[Detail]Click";
	/**
	 * This follows the same "[Screen]Action" pattern as the Category and Home labels.
	 */
	public static final String GOOGLE_ANALYTICS_LABEL_FLIP_DETAIL 	 = "[Detail]Flip";
	
	//[Home]
	public static final String GOOGLE_ANALYTICS_LABEL_CLICK_HOME = "[Home]Click";
	/**
	 * This is the Home form of the "[Screen]Action" label pattern.
	 */
	public static final String GOOGLE_ANALYTICS_LABEL_FLIP_HOME = "[Home]Flip";
	
	//Share preference constants
	public static final String SHARE_PREFERENCE_NAME    	    	= "vcc.mobile.sohanew:share_preference";
	/**
	 * Values stay stored under the exact key string, so renaming a key leaves data saved under the
	 * old key unread on installed devices. Every key in this block is distinct.
	 */
	public static final String SHARE_PREFERENCE_EXPIRE_TIME 		= "vcc.mobile.sohanew:token_key_expire_time";	
	public static final String SHARE_PREFERENCE_BEGIN_GET_SECRETKEY_TIME = "vcc.mobile.sohanew:token_key_begin_get_time";
	public static final String SHARE_PREFERENCE_SERVER_TIME 		= "vcc.mobile.sohanew:token_key_server_time";
	public static final String SHARE_PREFERENCE_TOKEN_KEY 	 	 	= "vcc.mobile.sohanew:token_key";
	public static final String SHARE_PREFERENCE_ACCOUNT_ID 	 	 	= "vcc.mobile.sohanew:account.id";
	public static final String SHARE_PREFERENCE_ACCOUNT_FULLNAME 	= "vcc.mobile.sohanew:account.fullname";
	public static final String SHARE_PREFERENCE_ACCOUNT_USERNAME 	= "vcc.mobile.sohanew:account.username";
	public static final String SHARE_PREFERENCE_ACCOUNT_DATA_CHANGE = "vcc.mobile.sohanew:account.data.change";
	public static final String SHARE_PREFERENCE_ACCOUNT_COOKIE 	 	= "vcc.mobile.sohanew:account_cookie";
	public static final String SHARE_PREFERENCE_ACCOUNT_VERSION 	= "vcc.mobile.sohanew:account_version";
	public static final String SHARE_PREFERENCE_ACCOUNT_UPDATED 	= "vcc.mobile.sohanew:account.updated";
	public static final String SHARE_PREFERENCE_FIRSTLOAD_UPDATED	= "vcc.mobile.sohanew:firstload.updated";
	/**
	 * From here the keys switch to the shorter "sohanew:" prefix; both prefixes live in the same
	 * file.
	 */
	public static final String SHARE_PREFERENCE_SITE_BASEURL 	 	= "sohanew:siteBaseUrl";
	public static final String SHARE_PREFERENCE_MENU_ID 	 		= "sohanew:menu_key_id";
	public static final String SHARE_PREFERENCE_SITE_NAME 	 	 	= "sohanew:siteName";
	public static final String SHARE_PREFERENCE_SITE_LOGO 	 	 	= "sohanew:siteLogo";
	public static final String SHARE_PREFERENCE_SITE_ID 	 	 	= "sohanew:siteId";
	public static final String SHARE_PREFERENCE_ZONE_ID 	 	 	= "sohanew:zoneId";
	public static final String SHARE_PREFERENCE_ZONE_NAME 	 	 	= "sohanew:zoneName";
	public static final String SHARE_PREFERENCE_CATID 	 	 		= "sohanew:catId";
	public static final String SHARE_PREFERENCE_CATID_NUMBER 		= "sohanew:catId_number";
	public static final String SHARE_PREFERENCE_DETAILS_TEXTTYPE 	= "sohanew:detail_texttype";
	public static final String SHARE_PREFERENCE_CREAT_SHORTCUT 	= "sohanew:create_shortcut";
	public static final String SHARE_PREFERENCE_STATUSBAR_HEIGHT 	= "sohanew:statusBar_height";
	/**
	 * This key is distinct from "sohanew:menu_key_id" above even though both concern the menu.
	 */
	public static final String SHARE_PREFERENCE_MENU_CURRENT_STATE = "sohanew:menu_current_state";
	public static final String SHARE_PREFERENCE_MAC_ADDRESS 	 	= "sohanew:sent_mac_address";
	/**
	 * These two keys return to the longer "vcc.mobile.sohanew:" prefix.
	 */
	public static final String SHARE_PREFERENCE_LINKHAY_LOGIN_ACCESS	 	 = "vcc.mobile.sohanew:login_accesstoken";
	public static final String SHARE_PREFERENCE_LINKHAY_LOGIN_FLAG	 	 = "vcc.mobile.sohanew:login_flag";
	/**
	 * The key text begins with the file name, but it is still only a key inside that file.
	 */
	public static final String SHARE_PREFERENCE_ZONE_NUMBER	 	 		= "vcc.mobile.sohanew:share_preference.zone_number";
}
