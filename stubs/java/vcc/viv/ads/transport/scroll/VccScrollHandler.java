// Stand-in: the VCC ads SDK's scroll handler (vcc.viv.ads), fed the scrolls of an ad container.
package vcc.viv.ads.transport.scroll;

import android.view.View;

public class VccScrollHandler implements View.OnScrollChangeListener {
	@Override
	public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
	}
}
