/*
 * Holds a code and a data string read from the JSON keys of the same names.
 */
package vcc.sohasdk.model.tracking;

import unnamed.JsonName;

import vcc.sohasdk.model.BaseDTO;

public class TrackingResultDTO extends BaseDTO {

	@JsonName (value = "code")
	public String code = null;
	
	@JsonName (value = "data")
	public String data = null;
}
