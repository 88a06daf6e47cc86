/*
 * Holds URL strings in a list that starts empty rather than null.
 */
package vcc.mobilenewsreader.entity;

import java.util.ArrayList;

public class ListNewsEntity extends BaseEntity{
	public ArrayList<String> listUrl = new ArrayList<String>();
}
