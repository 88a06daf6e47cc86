/*
 * Downloads one article's detail from the default host, sending the news URL plus advertising=1,
 * and parses the reply object into detailNews.
 */
package vcc.mobilenewsreader.json;

import java.net.URLEncoder;

import org.json.JSONObject;

import vcc.mobilenewsreader.entity.DetailNewsEntity;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class DetailNewsJson extends JsonAble{
	
	public DetailNewsEntity detailNews = new DetailNewsEntity();
	
	/**
	 * Makes no request; detailNews stays a fresh entity.
	 */
	public DetailNewsJson(){}
	
	public DetailNewsJson(String _urlNews){
		addParam("config", Constant.CMD_DETAIL);
		try{
			addParam("newsurl", URLEncoder.encode(_urlNews, "UTF-8"));
		}catch(Exception e){
			addParam("newsurl", _urlNews);
		}
		addParam("advertising", "1");
    	setParams();
    	getJsonData();
	}

	@Override
	public void parseJSON(String jsonString) {
		if(jsonString.equals(Constant.TIME_OUT_STR)){
			IsTimeout = true;
		}
		// Runs even after the timeout check. A parse exception sets IsTimeout, so bad JSON and
		// timeouts look the same to callers.
		if(jsonString != "" && jsonString != null){
			try{
				JSONObject parentJSON = new JSONObject(jsonString);
				detailNews.parseJson(parentJSON);
				
			}catch(Exception e){
        		L.e("Lỗi parse JSON" + e.toString());
        		IsTimeout = true;
        	}
		}
	}
}
