/*
 * One market index row; CenterId is an int and every other value is kept as a string.
 */
package vcc.mobilenewsreader.entity;

public class StockEntity extends BaseEntity {
	
	public int CenterId;
	public String CenterName;
	public String Value;
	public String CurrentIndex;
	public String Change;
	public String ChangePercent;
	public String Volume;
}
