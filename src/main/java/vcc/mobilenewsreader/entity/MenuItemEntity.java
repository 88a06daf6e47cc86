/*
 * One menu entry with only string fields; even isOtherApp is kept as text, not a boolean.
 */
package vcc.mobilenewsreader.entity;

public class MenuItemEntity extends BaseEntity {
	public String name;
	public String icon;
	public String url;
	public String section;
	public String detailTitle;
	public String isOtherApp;
	public String package_name;

}
