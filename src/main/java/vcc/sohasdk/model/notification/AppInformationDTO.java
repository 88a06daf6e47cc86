/*
 * Holds an app's package name and download URL, read from snake_case JSON keys.
 */
package vcc.sohasdk.model.notification;

import unnamed.JsonName;

import vcc.sohasdk.model.BaseDTO;

public class AppInformationDTO extends BaseDTO {

	@JsonName(value = "package_name")
	public String packageName = null;

	@JsonName(value = "download_url")
	public String downloadUrl = null;// link
}
