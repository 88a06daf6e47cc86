/*
 * Parses LinkHay's login or share reply into its four string fields.
 */
package vcc.mobilenewsreader.helper;

import org.json.JSONObject;

/**
 * LinkHay's answer to a login or a share: errorNo "0" and an empty error on success, with the
 * access token (login) or the shared link's address (share).
 */
public class MessengerLinkHayDTO {
	private String error;
	private String errorNo;
	private String accessToken;
	private String linkUrl;

	/**
	 * All four keys are read from every reply. Any key that is absent, such as linkUrl after a
	 * login, becomes "".
	 */
	public MessengerLinkHayDTO(JSONObject json) {
		error = json.optString("error");
		errorNo = json.optString("errorNo");
		accessToken = json.optString("accessToken");
		linkUrl = json.optString("linkUrl");
	}

	public String getError() {
		return error;
	}

	public String getErrorNo() {
		return errorNo;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
