/*
 * Parses LinkHay's channel reply, keeping the error fields and the channel list.
 */
package vcc.mobilenewsreader.helper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LinkHay's channel list: errorNo "0" and an empty error on success.
 */
public class LinkHayAllChanelDTO {
	private String error;
	private String errorNo;
	private ArrayList<LinkHayChannelDTO> linkHayChannelDTOs;

	public LinkHayAllChanelDTO(JSONObject json) throws JSONException {
		// Missing keys read as "", so a reply without errorNo still parses.
		error = json.optString("error");
		errorNo = json.optString("errorNo");
		// A reply without a channels array gives an empty list, never null.
		linkHayChannelDTOs = HTTPServer.channels(json.optJSONArray("channels"));
	}

	public String getError() {
		return error;
	}

	public String getErrorNo() {
		return errorNo;
	}

	public ArrayList<LinkHayChannelDTO> getLinkHayChannelDTOs() {
		return linkHayChannelDTOs;
	}
}
