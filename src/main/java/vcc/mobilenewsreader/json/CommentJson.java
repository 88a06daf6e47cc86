/*
 * Requests the comments for one news URL from the default host, using config and newsurl
 * parameters, and fills commentEntity from the reply object.
 */
package vcc.mobilenewsreader.json;

import java.net.URLEncoder;

import org.json.JSONObject;

import vcc.mobilenewsreader.entity.CommentEntity;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class CommentJson extends JsonAble{

	public CommentEntity commentEntity = new CommentEntity();
	
	public CommentJson(String urlNews){
		addParam("config", Constant.CMD_COMMENT);
		try{
			// The URL is UTF-8 encoded so its own ? and & do not split the query; if encoding
			// throws, the raw URL is sent.
			addParam("newsurl", URLEncoder.encode(urlNews, "UTF-8"));
		}catch(Exception e){
			addParam("newsurl", urlNews);
		}
    	setParams();
    	getJsonData();
	}
	@Override
	public void parseJSON(String jsonString) {
		if(jsonString.equals(Constant.TIME_OUT_STR)){
			IsTimeout = true;
		}
		// This is not an else, so the timeout marker also reaches the parser. Any parse failure
		// sets IsTimeout, so callers see a malformed reply the same way as a timeout.
		if(jsonString != "" && jsonString != null){
			try{
				JSONObject parentJSON = new JSONObject(jsonString);
				commentEntity.parseJson(parentJSON);
				
			}catch(Exception e){
        		L.e("Lỗi parse JSON" + e.toString());
        		IsTimeout = true;
        	}
		}
	}

}
