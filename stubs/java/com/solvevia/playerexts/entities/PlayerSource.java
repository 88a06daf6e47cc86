// Stand-in: the Solvevia player SDK's extensions (com.solvevia.playerexts), which no registry serves:
// what the player plays: the media address, its ad tag and the ad type. It carries no DRM info.
package com.solvevia.playerexts.entities;

import android.net.Uri;

import com.solvevia.playerexts.VCCPlayer;

public class PlayerSource {
	private final Uri uri;
	private final String adTagUri;
	private final VCCPlayer.AdTypeInput typeAd;

	public PlayerSource(Uri uri, String adTagUri, VCCPlayer.AdTypeInput typeAd) {
		this.uri = uri;
		this.adTagUri = adTagUri;
		this.typeAd = typeAd;
	}

	public String getDrmInfo() {
		return null;
	}

	public Uri getUri() {
		return uri;
	}

	public String getAdTagUri() {
		return adTagUri;
	}

	public VCCPlayer.AdTypeInput getTypeAd() {
		return typeAd;
	}
}
