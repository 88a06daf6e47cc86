/*
 * Menu response whose update object and result array are parsed into nested entities.
 */
package vcc.mobilenewsreader.entity;

import java.util.List;

public class MobileTodoMenuAppEntity extends BaseEntity {
	public String status;
	public String msg;
	public UpdateItemEntity update;
	public List<MobileTodoMenuItemEntity> result;
}
