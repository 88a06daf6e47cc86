// Stand-in: SlidingFragmentActivity of SlidingMenu (jfeinstein10, old package com.slidingmenu.lib; no registry
// serves it), with only the members the old reader calls: the content view goes above, the behind view
// becomes the sliding menu; the back key closes an open menu before it reaches onBackPressed.
package com.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
			super.setContentView(mSlidingMenu);
		}
		return mSlidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		getSlidingMenu().setContent(getLayoutInflater().inflate(layoutResID, getSlidingMenu(), false));
	}

	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, getSlidingMenu(), false));
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
