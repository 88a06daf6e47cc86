/*
 * Fetches the hot-news list from the backend.url host, with a local default, sending the appname
 * parameter. It parses the reply array into TopNews items.
 */
package vcc.mobilenewsreader.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import vcc.mobilenewsreader.entity.TopNews;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class HotNewsJson extends JsonAble {
	
	public List<TopNews> hotNews = new ArrayList<TopNews>();
	
	public HotNewsJson(){
		setHostApi(System.getProperty("backend.url", "http://127.0.0.1:8080") + "/newsfeed/HotNews.ashx");
		addParam("appname", Constant.NAME_APP);
    	setParams();
    	getJsonData();
	}
	

	@Override
	public void parseJSON(String jsonString) {
		if(jsonString.equalsIgnoreCase(Constant.TIME_OUT_STR)){
			IsTimeout = true;
		}
		else if(jsonString != "" && jsonString != null)
		{
        	try{
        		JSONArray parentJSON = new JSONArray(jsonString);
        		int len = parentJSON.length();
        		// Each element becomes a TopNews, kept only when its ID is above 0, and no type is
        		// set here. A failing element ends the loop but keeps earlier items, so [ok, bad,
        		// ok] yields one item.
        		for(int i = 0; i < len; i ++){
        			TopNews newsItem = new TopNews();
        			newsItem.parseJson(parentJSON.getJSONObject(i));
        			if(newsItem.ID > 0){
        				hotNews.add(newsItem);
        			}
        		
        		}
        		
        	}catch(Exception e){
        		L.e("Lỗi parse JSON" + e.toString());
        	}
        }
	}

}
