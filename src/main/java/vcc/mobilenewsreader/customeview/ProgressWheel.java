/*
 * Draws one stroked arc whose sweep is the progress in degrees, repainting whenever the colour or
 * progress changes.
 */
package vcc.mobilenewsreader.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise: the progress is an angle from 0 to 360.
 */
public class ProgressWheel extends View {
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private int mProgress = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBarPaint.setStyle(Paint.Style.STROKE);
		// The stroke is 4 dp, converted to pixels by the display density.
		mBarPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		mBarPaint.setColor(Color.BLACK);
	}

	public void setBarColor(int color) {
		mBarPaint.setColor(color);
		invalidate();
	}

	public void setProgress(int degrees) {
		// The value is not clamped. A sweep of 360 or more draws the full ring, and a negative
		// sweep draws counter-clockwise.
		mProgress = degrees;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke keeps the whole stroke inside the view's bounds.
		float inset = mBarPaint.getStrokeWidth() / 2;
		mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// Starts at -90 degrees, which is 12 o'clock. A progress of 90 fills the ring clockwise to
		// 3 o'clock.
		canvas.drawArc(mBounds, -90, mProgress, false, mBarPaint);
	}
}
