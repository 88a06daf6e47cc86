/*
 * Holds a single URL read from the JSON key url.
 */
package vcc.sohasdk.model.notification;

import unnamed.JsonName;

import vcc.sohasdk.model.BaseDTO;

public class BundleDataDTO extends BaseDTO {

	@JsonName (value = "url")
	public String url = null;
}
