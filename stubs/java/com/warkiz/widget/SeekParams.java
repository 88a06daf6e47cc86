// Stand-in: IndicatorSeekBar 2.x's seek event (see IndicatorSeekBar.java).
package com.warkiz.widget;

/**
 * Holds only progress and fromUser, unlike the library's SeekParams, which also carries seekBar,
 * progressFloat, thumbPosition and tickText.
 */
public class SeekParams {
	public final int progress;
	public final boolean fromUser;

	SeekParams(int progress, boolean fromUser) {
		this.progress = progress;
		this.fromUser = fromUser;
	}
}
