/*
 * A RadioGroup that always lays out its buttons in a row.
 */
package vcc.mobilenewsreader.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Radio buttons side by side as one segmented control.
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after the attribute set is applied, so it overrides any orientation given in XML.
		setOrientation(HORIZONTAL);
	}
}
