/*
 * Requests a gift code for an id and a name from the backend.url host, with a local default. It
 * copies five string fields of the reply object into public fields.
 */
package vcc.mobilenewsreader.json;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class LuckyHeroJson extends JsonAble {
	public String avatar;
	public String code;
	public String message;
	public String status;
	public String url;

	public LuckyHeroJson(String id, String name) {
		setHostApi(System.getProperty("backend.url", "http://127.0.0.1:8080") + "/gifts/Services/GetCodeQuatang.ashx");
		try {
			// Both values are UTF-8 encoded. If encoding throws, the remaining parameters are
			// skipped and only a stack trace is printed, but the request is still sent.
			addParam("id", URLEncoder.encode(id, "UTF-8"));
			addParam("name", URLEncoder.encode(name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		setParams();
		getJsonData();
	}

	@Override
	public void parseJSON(String jsonString) {
		if (jsonString.equals(Constant.TIME_OUT_STR)) {
			IsTimeout = true;
		}
		else if (jsonString != "" && jsonString != null) {
			try {
				JSONObject parentJSON = new JSONObject(jsonString);
				// optString returns "" for a missing key, so no field is null after a good parse.
				// After a timeout or a parse error, all five stay null.
				avatar = parentJSON.optString("avatar");
				code = parentJSON.optString("code");
				message = parentJSON.optString("message");
				status = parentJSON.optString("status");
				url = parentJSON.optString("url");
			} catch (Exception e) {
				L.e(getClass().getName()
						+ "Lỗi parse JSON - ListNewsJson" + e.toString());
			}
		}
	}

}
