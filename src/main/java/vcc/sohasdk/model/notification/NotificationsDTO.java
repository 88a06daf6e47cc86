/*
 * Holds the notifications listed under the JSON key cards, plus a total kept as a string.
 */
package vcc.sohasdk.model.notification;

import java.util.ArrayList;

import unnamed.JsonName;

import vcc.sohasdk.model.BaseDTO;

public class NotificationsDTO extends BaseDTO {

	@JsonName(value = "cards")
	public ArrayList<NotificationDTO> notificationDTOs = null;

	@JsonName(value = "total")
	public String total = null;
}
