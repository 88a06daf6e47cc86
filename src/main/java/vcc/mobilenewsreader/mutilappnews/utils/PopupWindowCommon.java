/*
 * Keeps one PopupWindow in a static field. init dismisses any previous popup and makes a new one
 * for the given content view, and getInstance returns it for callers to show or check. getInstance
 * returns null until init has been called.
 */
package vcc.mobilenewsreader.mutilappnews.utils;

import android.view.View;
import android.widget.PopupWindow;

/** The one popup window of the app (the article's reading settings). */
public class PopupWindowCommon extends PopupWindow {
    private static PopupWindowCommon instance;

    private PopupWindowCommon(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /** Makes the popup for the content view, dismissing the one shown before. */
    public static void init(View contentView, int width, int height, boolean focusable) {
        if (instance != null) {
            // Dismissed before being replaced, so an old popup isn't left on screen with nothing
            // referring to it.
            instance.dismiss();
        }
        instance = new PopupWindowCommon(contentView, width, height, focusable);
    }

    /** The popup made last, or null before the first. */
    public static PopupWindowCommon getInstance() {
        return instance;
    }

    public boolean isShowingPopup() {
        // Gives the same result as isShowing.
        return isShowing();
    }
}
