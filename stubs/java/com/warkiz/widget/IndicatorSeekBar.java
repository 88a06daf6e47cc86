// Stand-in: IndicatorSeekBar 2.x (com.github.warkiz.widget:indicatorseekbar), which no reachable
// registry serves; a plain SeekBar with the library's float setter and seek listener.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
	private OnSeekChangeListener listener;

	public IndicatorSeekBar(Context context) {
		this(context, null);
	}

	public IndicatorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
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
				if (listener != null) {
					listener.onStopTrackingTouch(IndicatorSeekBar.this);
				}
			}
		});
	}

	public void setProgress(float progress) {
		setProgress(Math.round(progress));
	}

	public void setOnSeekChangeListener(OnSeekChangeListener listener) {
		this.listener = listener;
	}
}
