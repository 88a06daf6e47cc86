// Stand-in: WebviewLoading, a WebView of the app's modified copy of Android-PullToRefresh (no registry serves
// it), with only the members the old reader calls: it reports the load progress to its listener and hands
// touches to a gesture detector.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebviewLoading extends WebView {

	public interface LoadingListener {
		void getPercentLoaded(int percent);
	}

	private LoadingListener mLoadingListener;
	private GestureDetector mGestureDetector;

	public WebviewLoading(Context context) {
		this(context, null);
	}

	public WebviewLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (mLoadingListener != null) mLoadingListener.getPercentLoaded(newProgress);
			}
		});
	}

	public void setLoadingListener(LoadingListener listener) {
		mLoadingListener = listener;
	}

	public void setGestureDetector(GestureDetector detector) {
		mGestureDetector = detector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector != null) mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
