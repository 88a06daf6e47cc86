package vcc.mobilenewsreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Luu tru du lieu
 */
public class Preference {

	/**
	 * Not final: changing it at runtime alters the value getCacheSize returns when no size has
	 * been saved.
	 */
	public static int SIZE_CACHE_DEFAULT = 100;
	public static final String URL_TIME_OUT = "url_time_out";
	public static final String URL_CACHED = "url_cached";

	// Ten loai preference
	String PREFERENCE_NAME = "vcc.tmdt.mobilenewreader";

	// Cac truong trong PREFERENCE_NAME

	// Cau hinh chuyen hoa uit url
	private final String APP_CONFIG = "app_config";

	// Menu news
	private final String APP_MENU_NEWS = "app_menu_news";

	// Menu Mobile To do
	private final String APP_MENU_MOBILE_TODO = "app_menu_mobile_todo";

	// Lan cuoi cung cacho url
	private final String LAST_DATE_CACHE = "last_date_cache";

	// Xac dinh user id hien tai
	private final String USER_VIET_ID = "user_viet_id";

	// Co hay khong su dung manual cache
	private final String MANUAL_CACHE = "manual_cache";

	// Co hay khong su dung auto cache
	private final String AUTO_CACHE = "auto_cache";

	// Su dung ket noi voi wifi
	private final String CONNECTION_WIFI_MODE = "wifi_mode";

	// Su dung ket noi voi 3g
	private final String CONNECTION_3G_MODE = "3g_mode";

	// Thong tin dung luong cache
	private final String SIZE_CACHE = "cache_size";

	// Thong tin su nhung thong bao
	private final String NUMBER_UNREAD = "number_unread";

	// Thoi diem cancel update
	private final String TIME_CANCEL_UPDATE = "time_cancel_update";

	// Kieu thong bao
	private final String NOTIFICATION = "notification";

	// bien mPref luu tru
	private SharedPreferences mPrefs;

	/**
	 * All instances share one private preference file, so values written through one instance are
	 * seen by any other.
	 */
	public Preference(Context context) {
		mPrefs = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	// #region Get-Set thong tin menu mobile todo

	/**
	 * Lay thong tin menu cua mobile todo
	 */
	public String getAppMenuMobileTodo() {
		// Null until a value has been saved, as with the other string getters here.
		return mPrefs.getString(APP_MENU_MOBILE_TODO, null);
	}

	/**
	 * Set menu mobile todo
	 */
	public void setAppMenuMobileTodo(String json) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(APP_MENU_MOBILE_TODO, json);
		// commit writes synchronously, so every setter here blocks the calling thread until the
		// write is on disk.
		editor.commit();
	}

	// #end-region Get-Set thong tin menu mobile todo

	// #region Get-Set thong tin userid

	/**
	 * Lay thong tin userid
	 */
	public String getUserVietId() {
		return mPrefs.getString(USER_VIET_ID, null);
	}

	/**
	 * Set thong tin userid
	 */
	public void setUserVietId(String _json) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(USER_VIET_ID, _json);
		editor.commit();
	}

	// #end-region Get-Set thong tin userid

	// #region Get Set thong tin cat url

	/**
	 * Lay thong tin cat url
	 */
	public String getAppConfig() {
		return mPrefs.getString(APP_CONFIG, null);
	}

	/**
	 * Set thong tin cat url
	 */
	public void setAppConfig(String json) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(APP_CONFIG, json);
		editor.commit();
	}

	// #end-region Get Set thong tin cat url

	// #region Get Set thong tin menu news

	/**
	 * Lay thong tin menu news
	 */
	public String getAppMenuNews() {
		return mPrefs.getString(APP_MENU_NEWS, null);
	}

	/**
	 * Set Menu news
	 */
	public void setAppMenuNews(String json) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(APP_MENU_NEWS, json);
		editor.commit();
	}

	// #end-region Get Set thong tin menu news

	// #region Get Set thong tin cache cuoi cung

	/**
	 * Lay ve thong tin cache cuoi cung
	 */
	public String getLastDateCache() {
		return mPrefs.getString(LAST_DATE_CACHE, null);
	}

	/**
	 * Set lan cache cuoi cung
	 */
	public void setLastDateCache(String date) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(LAST_DATE_CACHE, date);
		editor.commit();
	}

	// #end-region Get Set thong tin cache cuoi cung

	// #region Cac ha get-set danh sach bien string

	/**
	 * Luu mang string vao preference
	 */
	public boolean saveArray(String[] array, String arrayName) {
		SharedPreferences.Editor editor = mPrefs.edit();
		// The size is stored under "<name>_size" and items under "<name>_0", "<name>_1"... Saving
		// a shorter array leaves older higher-index keys behind, but loadArray reads only up to
		// the saved size.
		editor.putInt(arrayName + "_size", array.length);
		for (int i = 0; i < array.length; i++)
			editor.putString(arrayName + "_" + i, array[i]);
		return editor.commit();
	}

	/**
	 * Doc mang string tu preference
	 */
	public String[] loadArray(String arrayName) {
		// An array that was never saved loads as an empty array, not null. Missing items come back
		// as null entries.
		int size = mPrefs.getInt(arrayName + "_size", 0);
		String array[] = new String[size];
		for (int i = 0; i < size; i++)
			array[i] = mPrefs.getString(arrayName + "_" + i, null);
		return array;
	}

	// #endregion Cac ha get-set danh sach bien string

	// #region Cac ha get-set thong tin co hay khong su dung manual cache

	/**
	 * Lay gia tri boolean co hay khong su dung cache manual
	 */
	public boolean IsManualCache() {
		// Manual cache defaults to on when never set, while auto cache defaults to off.
		return mPrefs.getBoolean(this.MANUAL_CACHE, true);
	}

	/**
	 * Luu gia tri co hay khong cho phep cache manual
	 * 
	 * @param _value
	 *            - true to enable manual cache
	 */
	public void setManualCache(boolean _value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(MANUAL_CACHE, _value);
		editor.commit();
	}

	// #endregion Cac ha get-set thong tin co hay khong su dung manual cache

	// #region Cac ham get set thong tin cac ket noi

	/**
	 * Lay gia tri boolean co hay khong su dung auto cache
	 */
	public boolean IsAutoCache() {
		return mPrefs.getBoolean(AUTO_CACHE, false);
	}

	/**
	 * Luu gia tri co hay khong cho phep cache tu dong
	 * 
	 * @param _value
	 *            - true to enable auto cache
	 */
	public void setAutoCache(boolean _value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(AUTO_CACHE, _value);
		editor.commit();
	}

	/**
	 * Lay gia tri boolean co hay khong su dung mang wifi khi connect
	 */
	public boolean IsWifiMode() {
		// Wifi mode defaults to on and 3G mode to off.
		return mPrefs.getBoolean(CONNECTION_WIFI_MODE, true);
	}

	/**
	 * Co hay khong ket noi voi wifi
	 */
	public void setWifiMode(boolean _value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(CONNECTION_WIFI_MODE, _value);
		editor.commit();
	}

	/**
	 * Lay gia tri boolean co hay khong su dung mang 3G khi connect
	 */
	public boolean Is3GMode() {
		return mPrefs.getBoolean(CONNECTION_3G_MODE, false);
	}

	/**
	 * Co hay khong ket noi voi 3g
	 */
	public void set3GMode(boolean _value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(CONNECTION_3G_MODE, _value);
		editor.commit();
	}

	// #endregion Cac ham get set thong tin cac ket noi

	// #region Cac ham get set thong tin size cache

	/**
	 * Ham lay ve dung luong cho cache
	 */
	public int getCacheSize() {
		return mPrefs.getInt(SIZE_CACHE, SIZE_CACHE_DEFAULT);
	}

	/**
	 * Ham luu gia tri cho dung luong cache
	 */
	public void setCacheSize(int _size) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt(SIZE_CACHE, _size);
		editor.commit();
	}

	// #endregion Cac ham get set thong tin size cache

	// #region Ham get set so luong cac thong bao

	/**
	 * Lay so thong bao chua doc
	 */
	public int getNumberUnread() {
		return mPrefs.getInt(NUMBER_UNREAD, 0);
	}

	/**
	 * Set so thong bao chua doc
	 */
	public void setNumberUnread(int _number) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putInt(NUMBER_UNREAD, _number);
		editor.commit();
	}

	// #endregion Ham get set so luong cac thong bao

	// #region Ham get set thoi gian cancel update

	/**
	 * Ham set thoi gian cancel update
	 */
	public void setTimeCancelUpdate(long _number) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putLong(TIME_CANCEL_UPDATE, _number);
		editor.commit();
	}

	/**
	 * Ham lay ve thoi diem cancel update
	 */
	public long getTimeCancelUpdate() {
		// -1 means no cancel time has been saved.
		return mPrefs.getLong(TIME_CANCEL_UPDATE, -1);
	}

	// #endregion Ham get set thoi gian cancel update

	// #region Ham get-set co hay khong su dung thong bao

	/**
	 * Co hay khong su dung the thong bao
	 */
	public boolean IsNotified() {
		// Notifications default to on.
		return mPrefs.getBoolean(NOTIFICATION, true);
	}

	/**
	 * Ham co hay khong su dung thong bao
	 */
	public void setNotification(boolean _value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(NOTIFICATION, _value);
		editor.commit();
	}

	// #endregion Ham get-set co hay khong su dung thong bao

}
