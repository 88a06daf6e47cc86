/*
 * Weather for one city; ID and Conditions are ints, the rest strings, WOEID included.
 */
package vcc.mobilenewsreader.entity;

public class WeatherEntity extends BaseEntity {
	public int ID;
	public String City;
	public String ShortCity;
	public String Temp;
	public String Icon;
	public int Conditions;
	public String WOEID;
}
