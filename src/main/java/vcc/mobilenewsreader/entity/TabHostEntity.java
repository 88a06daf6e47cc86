/*
 * One tab with its URL, title and two logo strings, filled from same-named JSON keys.
 */
package vcc.mobilenewsreader.entity;

public class TabHostEntity extends BaseEntity {
	public String url;
	public String title;
	public String logo;
	public String logoSelected;
}
