// Stand-in: IndicatorSeekBar 2.x's seek listener (see IndicatorSeekBar.java).
package com.warkiz.widget;

public interface OnSeekChangeListener {
	void onSeeking(SeekParams seekParams);

	void onStartTrackingTouch(IndicatorSeekBar seekBar);

	void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
