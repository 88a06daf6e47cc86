/*
 * A top news item filled by parseJson; _Type is an enum, which parseJson has no branch for, so it
 * keeps the constructor's TEXT_TOP_NEWS unless set directly.
 */
package vcc.mobilenewsreader.entity;

public class TopNews extends BaseEntity {

	public int ID;
	public int NewsID;
	public String Icon;
	public String Image;
	public String Title;
	public String URL;;
	public String PublishDate;
	public String SchemeAD;
	public int Source;
	public String SourceName;
	public boolean IsVideo;
	public String VideoURL;
	public NewsType _Type;

	public TopNews() {
		this._Type = NewsType.TEXT_TOP_NEWS;
	}
}
