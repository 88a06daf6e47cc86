/*
 * Behaves exactly as a TextView, and only its layout-inflation constructor is provided.
 */
package vcc.mobilenewsreader.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the app's typeface (the system face here: the app ships no font files).
 */
public class TypefacedTextView extends TextView {

	public TypefacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
