// Stand-in: the VietID sign-in SDK's access token (com.solvevia.vietidsdk).
package com.solvevia.vietidsdk.entities;

public class AccessToken {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}
}
