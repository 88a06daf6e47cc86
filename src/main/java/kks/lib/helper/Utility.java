/*
 * Converts density-independent pixels to screen pixels by the display's density; for example, 16
 * dp at density 1.5 gives 24.0.
 */
package kks.lib.helper;

import android.content.Context;

public class Utility {
	/** Density-independent pixels to screen pixels on this device. */
	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
