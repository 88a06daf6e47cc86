/*
 * Holds a device's uuid, id and type, each read as a string from the JSON key of the same name.
 */
package vcc.sohasdk.model.registerdevice;

import unnamed.JsonName;

import vcc.sohasdk.model.BaseDTO;

public class DeviceInformationDTO extends BaseDTO {

	@JsonName (value = "uuid")
	public String uuid = null;
	
	@JsonName (value = "id")
	public String id = null;
	
	@JsonName (value = "type")
	public String type = null;
}
