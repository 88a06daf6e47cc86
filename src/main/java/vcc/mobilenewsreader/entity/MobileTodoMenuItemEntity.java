/*
 * Named menu group whose childs array becomes a list of menu item entities.
 */
package vcc.mobilenewsreader.entity;

import java.util.List;

public class MobileTodoMenuItemEntity extends BaseEntity {
	public String name;
	public List<MenuItemEntity> childs;
}
