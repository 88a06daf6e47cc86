/*
 * A ViewPager that ignores touch-interception errors raised during multi-touch.
 */
package vcc.mobilenewsreader.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable PhotoViews: a multi-touch zoom can make ViewPager's touch handling throw
 * "pointerIndex out of range", which is swallowed here.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not take the event, so it goes on to the child
            // view.
            return false;
        }
    }
}
