/*
 * User profile parsed from a JSON string, given either directly or as read from the app's stored
 * preferences.
 */
package vcc.mobilenewsreader.entity;

import org.json.JSONException;
import org.json.JSONObject;

import vcc.mobilenewsreader.utils.Preference;

public class UserVietIDEntity extends BaseEntity {
	public String id;
	public String username;
	public String full_name;
	public String email;
	public String email2;
	public String mobile_number;
	public String gender;
	public String birthday;
	public String avatar;
	public String avatar_index;
	public String level;
	public String join_time;
	public String modified_time;
	public String last_login;
	public String token;
	public String Ming_Model_new;
	public int notLogin;

	/**
	 * Always returns a user; if the string is not valid JSON the error is printed and every field
	 * stays at its default.
	 */
	public static UserVietIDEntity getUser(String userJsonStr) {
		UserVietIDEntity user = new UserVietIDEntity();
		try {
			JSONObject jsonObj = new JSONObject(userJsonStr);
			user.parseJson(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Returns null when no user string is stored; a stored but malformed string still yields a
	 * user with default fields, not null.
	 */
	public static UserVietIDEntity getUser(Preference pre) {
		UserVietIDEntity user = null;

		String userJsonStr = pre.getUserVietId();
		try {
			if (userJsonStr != null) {
				user = new UserVietIDEntity();
				JSONObject jsonObj = new JSONObject(userJsonStr);
				user.parseJson(jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
}
