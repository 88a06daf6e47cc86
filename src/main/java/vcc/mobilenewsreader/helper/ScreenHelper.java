/*
 * Gives the display height in pixels from the resources' display metrics.
 */
package vcc.mobilenewsreader.helper;

import android.content.Context;

/**
 * Screen size.
 */
public class ScreenHelper {

	public static int getScreenHeigh(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
