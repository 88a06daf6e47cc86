// Stand-in: SlidingMenu (jfeinstein10, old package com.slidingmenu.lib; no registry serves it), with only the
// members the old reader calls. A menu view lies behind the content; showMenu() shows it and slides the
// content aside, showContent() hides it again.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View mContent;
	private View mMenu;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private OnOpenedListener mOpenedListener;
	private OnClosedListener mClosedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View content) {
		if (mContent != null) removeView(mContent);
		mContent = content;
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		if (mMenu != null) removeView(mMenu);
		mMenu = menu;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.rightMargin = mBehindOffset;
		mMenu.setVisibility(View.GONE);
		addView(mMenu, 0, params);
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
	}

	/**
	 * The shadow, like the fade degree, is only stored and never drawn in this stub, unlike the
	 * library, which draws both while the content slides.
	 */
	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		if (mMenu != null) {
			((LayoutParams) mMenu.getLayoutParams()).rightMargin = mBehindOffset;
			mMenu.requestLayout();
		}
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/**
	 * The mode is stored but unused, since this stub reacts to no drag at all, where the library
	 * lets the user swipe the menu open in the chosen area.
	 */
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenu != null && mMenu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		if (mMenu == null || isMenuShowing()) return;
		mMenu.setVisibility(View.VISIBLE);
		// The content jumps straight to its open offset (480 px wide with a 60 px offset moves it
		// 420 px), where the library slides it there with an animation.
		if (mContent != null) mContent.setTranslationX(getWidth() - mBehindOffset);
		if (mOpenedListener != null) mOpenedListener.onOpened();
	}

	public void showContent() {
		if (!isMenuShowing()) return;
		mMenu.setVisibility(View.GONE);
		if (mContent != null) mContent.setTranslationX(0);
		if (mClosedListener != null) mClosedListener.onClosed();
	}

	public void toggle() {
		if (isMenuShowing()) showContent();
		else showMenu();
	}
}
