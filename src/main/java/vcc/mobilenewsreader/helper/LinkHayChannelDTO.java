/*
 * A fixed pair of channel id and name read from LinkHay's reply.
 */
package vcc.mobilenewsreader.helper;

/**
 * One LinkHay channel: its id (sent with a share) and its name (shown in the spinner).
 */
public class LinkHayChannelDTO {
	private String catId;
	private String catName;

	public LinkHayChannelDTO(String catId, String catName) {
		this.catId = catId;
		this.catName = catName;
	}

	public String getCatId() {
		return catId;
	}

	public String getCatName() {
		return catName;
	}
}
