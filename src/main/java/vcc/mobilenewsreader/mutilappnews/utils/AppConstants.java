/*
 * Holds string keys, view-type codes and a few mutable statics that several screens read and
 * write. The mutable fields live only in the process: they start at their defaults on each launch
 * and are filled at run time with the advertising id, the news config values and the pager
 * paddings. The nested classes group the stored-preference keys, the article detail's extras and
 * block view types, and the reading-settings popup's keys and action codes.
 */
package vcc.mobilenewsreader.mutilappnews.utils;

import java.util.ArrayList;
import java.util.List;

/** Keys, ids and the process-wide values the screens share. */
public final class AppConstants {

    /** The Google advertising id, read at start by the splash screen. */
    public static String ifads = "";

    /** The article types that open in the native detail screen (news config). */
    public static List<Integer> nativeType = new ArrayList<>();

    /** The magazine type of the news config, -1 when it gave none. */
    public static int MagazineType = -1;

    public static final String CAR_APP_ID = "genk";
    public static final String CAR_SECRET_KEY = "genk-car";
    public static final String BANNER_ID = "2016263";

    /** Peek paddings (px) of the home and article pagers, set from the screen width by DeviceUtil. */
    public static int PADDING_RIGHT_VIEWPAGER = 120;
    /**
     * These defaults hold until DeviceUtil.setupPaddingViewPager runs; they equal width/6 and
     * width/12 for a 720 px screen, and on a 1080 px screen they become 180 and 90.
     */
    public static int PADDING_LEFT_RIGHT_VIEWPAGER = 60;

    /**
     * Each key's value matches its name; changing a string means anything already saved under the
     * old one is no longer found.
     */
    public static final class KeySharePreferences {
        public static final String CONFIG_RESPONSE = "CONFIG_RESPONSE";
        public static final String SOUND_SETUP = "SOUND_SETUP";
        public static final String ZONE_CATEGORY = "ZONE_CATEGORY";
        public static final String FIRST_OPEN_APP = "FIRST_OPEN_APP";
        public static final String OLD_VERSION_APP = "OLD_VERSION_APP";
        public static final String TOKEN_FIREBASE = "TOKEN_FIREBASE";
        public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
        public static final String ID_VIETID = "ID_VIETID";
        public static final String TOKEN_VIETID = "TOKEN_VIETID";
        public static final String AVATAR_VIETID = "AVATAR_VIETID";
        public static final String FULL_NAME_VIETID = "FULL_NAME_VIETID";
        public static final String EMAIL_VIETID = "EMAIL_VIETID";
        public static final String USERNAME_VIETID = "USERNAME_VIETID";
        public static final String USER_FIRST_LOGIN = "USER_FIRST_LOGIN";
        public static final String SAVE_READ_POST = "SAVE_READ_POST";
        public static final String USER_ID_FINAL = "USER_ID_FINAL";
    }

    /**
     * Intent extra keys, the ways an article detail can be opened, and the view types of its
     * blocks.
     */
    public static final class KeyTypeDetailNative {
        public static final String KEY_DATA = "KEY_DATA";
        public static final String KEY_DATA_FROM_FIREBASE = "KEY_DATA_FROM_FIREBASE";
        public static final String KEY_LINK_MY_WEB_VIEW = "KEY_LINK_MY_WEB_VIEW";
        public static final String IS_SEND_LOG2_DETAIL = "IS_SEND_LOG2_DETAIL";

        public static final int TYPE_UI_NEWS_MAIN = 1;
        public static final int TYPE_UI_NEWS_CHILD = 2;
        public static final int TYPE_UI_NEWS_NOTIFICATION = 3;

        /** Data.type of an article opened from a push notification. */
        public static final int TYPE_FIREBASE = 100;

        // view types of the article blocks (the adapter also uses 30 to 37)
        public static final int TYPE_HEADER = 1;
        /**
         * View types must stay distinct within one adapter, so a new block type needs a number not
         * used here or in the adapter's own range.
         */
        public static final int TYPE_H2 = 2;
        public static final int TYPE_P = 3;
        public static final int TYPE_PROFILECONTENTBOX = 4;
        public static final int TYPE_SIMPLEQUOTE = 5;
        public static final int TYPE_PHOTO = 6;
        public static final int TYPE_CONTENT = 7;
        public static final int TYPE_VIDEOSTREAM = 8;
        public static final int TYPE_VIDEOSTREAMS = 9;
        public static final int TYPE_GIFPHOTO = 10;
        public static final int TYPE_HR = 11;
        public static final int TYPE_PHOTOGALLERY = 12;
        public static final int TYPE_CREDIT = 13;
        public static final int TYPE_QUAN_TAM = 14;
        public static final int TYPE_TAG = 15;
        public static final int TYPE_CUNG_MUC_DANG_HOT = 16;
        public static final int TYPE_SHARE_BOTTOM = 17;
        public static final int TYPE_MOI_NHAT = 18;
        public static final int TYPE_FOOTER = 19;
        public static final int TYPE_WEB_VIEW = 20;
        public static final int TYPE_LAYOUT_ALBUM = 21;
        public static final int TYPE_ADS_INPAGE = 22;
        public static final int TYPE_ADS_WEBVIEW = 23;
    }

    /**
     * Keys and action codes of the reading-settings popups: background colour, text size and font.
     */
    public static final class ThemeApp {
        public static final String SELECT_BG_POPUP = "SELECT_BG_POPUP";
        public static final String SELECT_BG_TEXTSIZE_POPUP = "SELECT_BG_TEXTSIZE_POPUP";
        public static final String SELECT_TYPE_FONT_POPUP = "SELECT_TYPE_FONT_POPUP";

        public static final int ACTION_CHANGE_COLOR = 1;
        public static final int ACTION_CHANGE_SIZE_TEXT = 2;
        public static final int ACTION_CHANGE_FONT_TEXT = 3;
    }
}
