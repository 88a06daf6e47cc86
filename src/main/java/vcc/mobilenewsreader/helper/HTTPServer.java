/*
 * Talks to LinkHay over form POSTs and turns each JSON reply into a DTO. Both logins read the
 * signed-in user from SohaSDK and send the user's email with either the SDK token or a password.
 * The access token from a login is then passed to getChannel and share. All requests go through
 * post, which skips null values and parses both success and error bodies as JSON.
 */
package vcc.mobilenewsreader.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vcc.mobilenewsreader.utils.Constant;
import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.model.action.GetAction;
import vcc.sohasdk.model.login.UserDTO;

/**
 * The LinkHay client: logs the account SDK's user in to LinkHay (by the SDK's token, or with the
 * LinkHay password), lists the channels and shares a link. Blocking: call off the UI thread.
 */
public class HTTPServer {
	/** LinkHay's API, under the one setting backend.url. */
	private static final String API = System.getProperty("backend.url", "http://127.0.0.1:8080") + "/linkhay";

	/**
	 * Logs the SDK's signed-in user in to LinkHay with the user's SDK token. The token is the
	 * user's own, not GET_TOKEN's file: the caller's worker runs while the screen's setContext
	 * deletes and rewrites that file.
	 */
	public MessengerLinkHayDTO login(Context context) throws Exception {
		// The SDK must have a signed-in user, since its email and token are read directly.
		UserDTO user = (UserDTO) SohaSDK.getInstance().get(GetAction.GET_USER_DTO);
		return new MessengerLinkHayDTO(post("/login", "email", user.userInformationDTO.email, "sdk_token", user.token));
	}

	/** Logs the SDK's signed-in user in to LinkHay with the LinkHay password. */
	public MessengerLinkHayDTO login2(Context context, String password) throws Exception {
		UserDTO user = (UserDTO) SohaSDK.getInstance().get(GetAction.GET_USER_DTO);
		return new MessengerLinkHayDTO(post("/login", "email", user.userInformationDTO.email, "password", password));
	}

	/**
	 * Needs the access token returned by a successful login.
	 */
	public LinkHayAllChanelDTO getChannel(String accessToken) throws Exception {
		return new LinkHayAllChanelDTO(post("/channels", "access_token", accessToken));
	}

	public MessengerLinkHayDTO share(String accessToken, String title, String imageUrl, String link, String channelId,
			String comment, Context context) throws Exception {
		// channelId is sent as cat_id. Any null argument is left out of the request.
		return new MessengerLinkHayDTO(post("/share", "access_token", accessToken, "title", title, "image", imageUrl,
				"link", link, "cat_id", channelId, "comment", comment));
	}

	/**
	 * params alternate name and value, so it must have an even length. Names are sent as they are,
	 * and only values are URL-encoded.
	 */
	private static JSONObject post(String path, String... params) throws IOException, JSONException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			// A null value drops the whole pair; for example, ("title", "x", "comment", null)
			// sends "title=x".
			if (params[i + 1] == null) continue;
			// The separator is added only between included pairs, so skipped pairs leave no stray
			// '&'.
			if (body.length() > 0) body.append('&');
			body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(API + path).openConnection();
		try {
			conn.setConnectTimeout(Constant.TIME_OUT);
			conn.setReadTimeout(Constant.TIME_OUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Below 400 the body is read; otherwise the error stream is read, so LinkHay's error
			// JSON still reaches the DTO.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1;) bytes.write(buffer, 0, read);
			in.close();
			// A body that is not a JSON object throws JSONException to the caller.
			return new JSONObject(bytes.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Turns a channels array into channel DTOs in array order.
	 */
	static ArrayList<LinkHayChannelDTO> channels(JSONArray array) throws JSONException {
		ArrayList<LinkHayChannelDTO> channels = new ArrayList<LinkHayChannelDTO>();
		// A null array gives an empty list. A missing catId or catName becomes "" through
		// optString.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject channel = array.getJSONObject(i);
			channels.add(new LinkHayChannelDTO(channel.optString("catId"), channel.optString("catName")));
		}
		return channels;
	}
}
