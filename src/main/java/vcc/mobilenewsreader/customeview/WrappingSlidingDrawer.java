/*
 * Makes the drawer only as tall as its handle plus its content.
 */
package vcc.mobilenewsreader.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * SlidingDrawer whose height wraps its handle and content instead of filling the parent.
 */
@SuppressWarnings("deprecation")
public class WrappingSlidingDrawer extends SlidingDrawer {

	public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View handle = getHandle();
		View content = getContent();
		// Both children are measured with the drawer's own specs before their heights are read.
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		measureChild(content, widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height is the sum of the two children and ignores the height spec's mode. The width
		// simply takes the spec's size.
		int height = handle.getMeasuredHeight() + content.getMeasuredHeight();
		setMeasuredDimension(width, height);
	}
}
