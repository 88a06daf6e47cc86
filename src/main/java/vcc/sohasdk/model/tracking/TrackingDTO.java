/*
 * Pairs a web action with a success flag, defaulting to SOHA_DO_NOTHING and false.
 */
package vcc.sohasdk.model.tracking;

import vcc.sohasdk.model.BaseDTO;
import vcc.sohasdk.model.action.WebAction;

public class TrackingDTO extends BaseDTO {

	public WebAction type = WebAction.SOHA_DO_NOTHING;
	public boolean result = false;
}
