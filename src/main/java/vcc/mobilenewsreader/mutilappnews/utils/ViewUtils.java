/*
 * Throttles taps app-wide through one shared instance: canClick accepts a tap only when 500 ms
 * have passed since the last accepted one, on the monotonic clock. With a tap accepted at 1000 ms,
 * a tap at 1300 gives false and one at 1600 passes, because refused taps don't move lastClickTime.
 */
package vcc.mobilenewsreader.mutilappnews.utils;

import android.os.SystemClock;

/** Lets one tap through per half second, so a double tap opens a screen once. */
public class ViewUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    public static final ViewUtils instance = new ViewUtils();
    private long lastClickTime;

    public static ViewUtils getInstance() {
        return instance;
    }

    public synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
