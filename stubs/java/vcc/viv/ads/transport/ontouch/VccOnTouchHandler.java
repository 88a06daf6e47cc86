// Stand-in: the VCC ads SDK's touch handler (vcc.viv.ads), fed the touches on an ad container; it
// never consumes one.
package vcc.viv.ads.transport.ontouch;

import android.view.MotionEvent;
import android.view.View;

public class VccOnTouchHandler implements View.OnTouchListener {
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
