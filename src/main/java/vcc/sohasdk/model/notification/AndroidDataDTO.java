/*
 * Wraps the app details found under the JSON key android.
 */
package vcc.sohasdk.model.notification;

import unnamed.JsonName;

import vcc.sohasdk.model.BaseDTO;

public class AndroidDataDTO extends BaseDTO {

	@JsonName(value = "android")
	public AppInformationDTO android = null;
}
