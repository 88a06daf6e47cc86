/*
 * Update prompt data; remind_day is read as a long and is_forced_update as an int, not a boolean.
 */
package vcc.mobilenewsreader.entity;

public class UpdateItemEntity extends BaseEntity {
	public int version;
	public int is_forced_update;
	public long remind_day;
	public String update_url;
}
