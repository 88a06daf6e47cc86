// Stand-in: IndicatorSeekBar 2.x (com.github.warkiz.widget:indicatorseekbar), which no reachable
// registry serves; a plain SeekBar with the library's float setter and seek listener. With tick marks
// (isb_ticks_count, more than 2) the thumb snaps to the nearest one, as the library's does.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Extends SeekBar in this stub, unlike the library's IndicatorSeekBar, which extends View. Calling
 * setOnSeekBarChangeListener here replaces the inner listener, so onSeeking and the tick snap
 * stop.
 */
public class IndicatorSeekBar extends SeekBar {
	private OnSeekChangeListener listener;
	private final int ticks;

	public IndicatorSeekBar(Context context) {
		this(context, null);
	}

	public IndicatorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
		ticks = a.getInt(R.styleable.IndicatorSeekBar_isb_ticks_count, 0);
		a.recycle();
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (listener != null) {
					listener.onSeeking(new SeekParams(progress, fromUser));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (listener != null) {
					listener.onStartTrackingTouch(IndicatorSeekBar.this);
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				setProgress((float) getProgress());
				if (listener != null) {
					listener.onStopTrackingTouch(IndicatorSeekBar.this);
				}
			}
		});
	}

	public void setProgress(float progress) {
		if (ticks > 2) {
			float step = (float) getMax() / (ticks - 1);
			progress = Math.round(progress / step) * step;
		}
		setProgress(Math.round(progress));
	}

	public void setOnSeekChangeListener(OnSeekChangeListener listener) {
		this.listener = listener;
	}
}
