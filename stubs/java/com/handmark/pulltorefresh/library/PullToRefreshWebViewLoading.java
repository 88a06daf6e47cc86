// Stand-in: PullToRefreshWebViewLoading of the app's modified copy of Android-PullToRefresh (no registry serves
// it), with only the members the old reader calls: it holds a WebviewLoading, and pulling down from the top of
// the page reloads it (the library's default refresh for web views).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PullToRefreshWebViewLoading extends FrameLayout {
	private final WebviewLoading mRefreshableView;
	private boolean mScrollingWhileRefreshingEnabled;
	private float mDownY = -1;

	public PullToRefreshWebViewLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView = new WebviewLoading(context, attrs);
		mRefreshableView.setId(NO_ID);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebviewLoading getRefreshableView() {
		return mRefreshableView;
	}

	public void setScrollingWhileRefreshingEnabled(boolean enabled) {
		// Stored but never read here; the library uses it to let the view scroll while refreshing.
		mScrollingWhileRefreshingEnabled = enabled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mRefreshableView.getScrollY() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Reloads on release with no pull header or refreshing state, unlike the library.
			if (mDownY >= 0 && event.getY() - mDownY > getHeight() / 4f) mRefreshableView.reload();
			mDownY = -1;
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
