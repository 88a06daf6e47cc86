/*
 * Describes one notification card: its text, media and time fields stay raw strings, and
 * target_app nests AndroidDataDTO, which in turn holds the app's package name and download URL.
 */
package vcc.sohasdk.model.notification;

import unnamed.JsonName;

import vcc.sohasdk.model.BaseDTO;

public class NotificationDTO extends BaseDTO {

	//Thong tin thong bao
	@JsonName(value = "id")
	public String id = null;

	@JsonName(value = "type")
	public String type = null;

	@JsonName(value = "title")
	public String title = null;

	@JsonName(value = "url")
	public String url = null;

	@JsonName(value = "image")
	public String image = null;

	@JsonName(value = "sapo")
	public String sapo = null;

	@JsonName(value = "icon")
	public String icon = null;

	@JsonName(value = "app_name")
	public String appName = null;

	@JsonName(value = "datetime")
	public String datetime = null;

	/**
	 * Kept as a plain string, not as a nested object.
	 */
	@JsonName(value = "data")
	public String data = null;

	//Target app
	@JsonName(value = "target_app")
	public AndroidDataDTO androidDataDTO = null;
}
