/*
 * Holds a category as three string fields filled from same-named JSON keys.
 */
package vcc.mobilenewsreader.entity;

public class CategoryEntity extends BaseEntity{
	public String id;
	public String title;
	public String catUrl;
}
