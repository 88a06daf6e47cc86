/*
 * Shows text in one of two bundled Helvetica fonts picked by a styled attribute, and draws the
 * text itself when gravity is vertically but not horizontally centered. Each constructor hands its
 * attributes to init, which reads the font name and sets the typeface. Both typefaces live in
 * static fields shared by all instances, created from assets on first need and reused afterwards.
 */
package kks.lib.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class TextviewCustom extends TextView {

	private static Typeface typefaceHelveticaBold = null;
	private static Typeface typefaceHelveticaRegular = null;
	private boolean customDraw = false;
	/**
	 * Stays empty when no attributes are given, which selects the regular font.
	 */
	String font = "";

	public TextviewCustom(Context context) {
		super(context);
		init(null);
	}

	public TextviewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TextviewCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
			// Index 0 is the first attribute of the MyTextView styleable; an unset attribute
			// returns null, mapped to the empty string.
			font = a.getString(0);
			if (font == null)
				font = "";
			a.recycle();
			// The gravity parts are computed only for the debug log.
			int vglobal = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			int hglobal = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
			Logger.d("TEXT", String.format("Gravity: %d - %d", vglobal, hglobal));
		}

		setTypeface(getTypefaceTextView(getContext(), font));
	}

	public Typeface getTypefaceTextView(Context context, String font) {
		// Any value other than exactly "bold", including the empty string, falls through to the
		// regular font.
		if (font.equals("bold")) {
			if (typefaceHelveticaBold == null) {
				typefaceHelveticaBold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaWorldBold.ttf");
			}
			return typefaceHelveticaBold;
		} else {
			if (typefaceHelveticaRegular == null) {
				typefaceHelveticaRegular = Typeface.createFromAsset(context.getAssets(),
						"fonts/HelveticaWorldRegular.ttf");
			}
			return typefaceHelveticaRegular;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
			if ((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL)
				super.onDraw(canvas);
			else {
				ColorStateList colorStates = getTextColors();
				int color = colorStates.getDefaultColor();
				int height = this.getHeight();
				float tsize = this.getTextSize();
				TextPaint p = getPaint();
				p.setColor(color);
				Logger.d("TEXT", String.format("Padding: %d", getPaddingTop()));
				// height / 2 is integer division: height 41 and text size 20 give 20 + 10 = 30 as
				// the baseline. Text is drawn at x 0 in the default color, ignoring padding and
				// line wrapping.
				float y = height / 2 + tsize / 2;
				canvas.drawText(getText().toString(), 0, y, p);
			}
		} else
			super.onDraw(canvas);
	}
}
