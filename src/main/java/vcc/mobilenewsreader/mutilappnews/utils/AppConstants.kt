package vcc.mobilenewsreader.mutilappnews.utils

/** Keys, ids and the process-wide values the screens share. */
object AppConstants {
    /** The Google advertising id, read at start by the splash screen. */
    @JvmField
    var ifads: String = ""

    /** The article types that open in the native detail screen (news config). */
    @JvmField
    var nativeType: List<Int> = ArrayList()

    /** The magazine type of the news config, -1 when it gave none. */
    @JvmField
    var MagazineType: Int = -1

    const val CAR_APP_ID = "genk"
    const val CAR_SECRET_KEY = "genk-car"
    const val BANNER_ID = "2016263"

    /** Peek paddings (px) of the home and article pagers, set from the screen width by DeviceUtil. */
    @JvmField
    var PADDING_RIGHT_VIEWPAGER = 120
    @JvmField
    var PADDING_LEFT_RIGHT_VIEWPAGER = 60

    object KeySharePreferences {
        const val CONFIG_RESPONSE = "CONFIG_RESPONSE"
        const val SOUND_SETUP = "SOUND_SETUP"
        const val ZONE_CATEGORY = "ZONE_CATEGORY"
        const val FIRST_OPEN_APP = "FIRST_OPEN_APP"
        const val OLD_VERSION_APP = "OLD_VERSION_APP"
        const val TOKEN_FIREBASE = "TOKEN_FIREBASE"
        const val LOGIN_SUCCESS = "LOGIN_SUCCESS"
        const val ID_VIETID = "ID_VIETID"
        const val TOKEN_VIETID = "TOKEN_VIETID"
        const val AVATAR_VIETID = "AVATAR_VIETID"
        const val FULL_NAME_VIETID = "FULL_NAME_VIETID"
        const val EMAIL_VIETID = "EMAIL_VIETID"
        const val USERNAME_VIETID = "USERNAME_VIETID"
        const val USER_FIRST_LOGIN = "USER_FIRST_LOGIN"
        const val SAVE_READ_POST = "SAVE_READ_POST"
        const val USER_ID_FINAL = "USER_ID_FINAL"
    }

    object KeyTypeDetailNative {
        const val KEY_DATA = "KEY_DATA"
        const val KEY_DATA_FROM_FIREBASE = "KEY_DATA_FROM_FIREBASE"
        const val KEY_LINK_MY_WEB_VIEW = "KEY_LINK_MY_WEB_VIEW"
        const val IS_SEND_LOG2_DETAIL = "IS_SEND_LOG2_DETAIL"

        const val TYPE_UI_NEWS_MAIN = 1
        const val TYPE_UI_NEWS_CHILD = 2
        const val TYPE_UI_NEWS_NOTIFICATION = 3

        /** Data.type of an article opened from a push notification. */
        const val TYPE_FIREBASE = 100

        // view types of the article blocks (the adapter also uses 30 to 37)
        const val TYPE_HEADER = 1
        const val TYPE_H2 = 2
        const val TYPE_P = 3
        const val TYPE_PROFILECONTENTBOX = 4
        const val TYPE_SIMPLEQUOTE = 5
        const val TYPE_PHOTO = 6
        const val TYPE_CONTENT = 7
        const val TYPE_VIDEOSTREAM = 8
        const val TYPE_VIDEOSTREAMS = 9
        const val TYPE_GIFPHOTO = 10
        const val TYPE_HR = 11
        const val TYPE_PHOTOGALLERY = 12
        const val TYPE_CREDIT = 13
        const val TYPE_QUAN_TAM = 14
        const val TYPE_TAG = 15
        const val TYPE_CUNG_MUC_DANG_HOT = 16
        const val TYPE_SHARE_BOTTOM = 17
        const val TYPE_MOI_NHAT = 18
        const val TYPE_FOOTER = 19
        const val TYPE_WEB_VIEW = 20
        const val TYPE_LAYOUT_ALBUM = 21
        const val TYPE_ADS_INPAGE = 22
        const val TYPE_ADS_WEBVIEW = 23
    }

    object ThemeApp {
        const val SELECT_BG_POPUP = "SELECT_BG_POPUP"
        const val SELECT_BG_TEXTSIZE_POPUP = "SELECT_BG_TEXTSIZE_POPUP"
        const val SELECT_TYPE_FONT_POPUP = "SELECT_TYPE_FONT_POPUP"

        const val ACTION_CHANGE_COLOR = 1
        const val ACTION_CHANGE_SIZE_TEXT = 2
        const val ACTION_CHANGE_FONT_TEXT = 3
    }
}
