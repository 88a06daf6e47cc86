/*
 * A WebView that lets an optional gesture detector watch its touch events.
 */
package vcc.mobilenewsreader.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that also hands its touches to a gesture detector.
 */
public class WebviewMobileReader extends WebView {
	private GestureDetector mGestureDetector;

	public WebviewMobileReader(Context context) {
		super(context);
	}

	public WebviewMobileReader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		// Passing null detaches the detector.
		mGestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event, but its result is ignored, so the WebView still scrolls
		// and handles the touch itself.
		if (mGestureDetector != null) mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
