/*
 * Menu response with a code and a list of menu items parsed from msg.
 */
package vcc.mobilenewsreader.entity;

import java.util.List;

public class MenuAppEntity extends BaseEntity {
	public String code;
	public List<MenuItemEntity> msg;
}
