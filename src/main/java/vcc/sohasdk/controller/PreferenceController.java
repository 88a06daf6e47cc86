/*
 * Keeps a few flags and numbers in a private shared-preferences file. Each key is prefixed with
 * "vcc.sohasdk:". Every setter commits synchronously, and every getter returns a fixed default
 * when the key was never written.
 */
package vcc.sohasdk.controller;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceController {
	/**
	 * This is initialised before PACKAGE_NAME and SEPERATE_SYMBOL in text order. It still works
	 * because those are literal compile-time constants and are inlined, giving
	 * "vcc.sohasdk:vcc.sohasdk.controller.PreferenceController". If they became non-constant, this
	 * name would contain "null".
	 */
	public static final String SHARE_PREFERENCE_NAME=getPreference(PreferenceController.class.getName());
	private SharedPreferences sharedPreferences=null;
	
	public PreferenceController(Context context) {
		sharedPreferences=context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	
	
	/**
	 * For example, "statusBarHeight" becomes the key "vcc.sohasdk:statusBarHeight".
	 */
	private static String getPreference(String value) {
		return new StringBuilder(PACKAGE_NAME).append(SEPERATE_SYMBOL).append(value).toString();
	}
	/**
	 * install mark
	 */
	private static final String PACKAGE_NAME="vcc.sohasdk";
	private static final String SEPERATE_SYMBOL=":";
	private static final String LOG_INSTAL_APPLICATION= getPreference("logInstallApplication");
	
	public void setInstall() throws Exception{
		try {
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putBoolean(LOG_INSTAL_APPLICATION, true);
			// commit writes to disk before returning; its boolean result is ignored.
			editor.commit();
		} catch (Exception e) {
			throw e;
		}
	}
	
	public boolean isLogInstall() throws Exception{
		try {
			return sharedPreferences.getBoolean(LOG_INSTAL_APPLICATION, false);
		} catch (Exception e) {
			throw e;
		}
	}
	
	private static final String LOAD_IMAGE_RAR_VERSION= getPreference("loadImageRarVersion");
	private static final String LOAD_IMAGE_RAR= getPreference("loadImageRar");
	private static final String STATUS_BAR_HEIGHT= getPreference("statusBarHeight");
	public void setLoadImageRarVersion(int version) throws Exception {
		try {
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putInt(LOAD_IMAGE_RAR_VERSION, version);
			editor.commit();
		} catch (Exception e) {
			throw e;
		}
	}
	
	public int getLoadImageRarVersion() throws Exception {
		try {
			// Defaults to 1 when unset.
			return sharedPreferences.getInt(LOAD_IMAGE_RAR_VERSION, 1);
		} catch (Exception e) {
			throw e;
		}
	}
	
	public void setLoadImageRar(boolean load) throws Exception {
		try {
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putBoolean(LOAD_IMAGE_RAR, load);
			editor.commit();
		} catch (Exception e) {
			throw e;
		}
	}
	public boolean getLoadImageRar() throws Exception {
		try {
			return sharedPreferences.getBoolean(LOAD_IMAGE_RAR, false);
		} catch (Exception e) {
			throw e;
		}
	}

	public void setStatusBarHeight(int height) throws Exception {
		try {
			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putInt(STATUS_BAR_HEIGHT, height);
			editor.commit();
		} catch (Exception e) {
			throw e;
		}
	}

	public int getStatusBarHeight() throws Exception {
		try {
			// -1 is the unset marker, since real heights are not negative.
			return sharedPreferences.getInt(STATUS_BAR_HEIGHT, -1);
		} catch (Exception e) {
			throw e;
		}
	}
    
}
