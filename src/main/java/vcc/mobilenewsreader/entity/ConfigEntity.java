/*
 * Config record whose two entity lists are built element by element from JSON arrays.
 */
package vcc.mobilenewsreader.entity;

import java.util.List;

public class ConfigEntity extends BaseEntity{
	public int id;
	public String new_url;
	public List<TabHostEntity> top_menu;
	public List<CategoryEntity> categories;
}
