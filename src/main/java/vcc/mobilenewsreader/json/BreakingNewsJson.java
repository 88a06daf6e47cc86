/*
 * Fetches the breaking-news item as soon as the object is constructed and turns the reply into at
 * most one TopNews tagged as breaking news. The host comes from the backend.url system property,
 * with a local address as fallback. setParams attaches the appname parameter before getJsonData
 * runs.
 */
package vcc.mobilenewsreader.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import vcc.mobilenewsreader.entity.NewsType;
import vcc.mobilenewsreader.entity.TopNews;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class BreakingNewsJson extends JsonAble{
	public List<TopNews> breakingNews = new ArrayList<TopNews>();
	
	public BreakingNewsJson(){
		setHostApi(System.getProperty("backend.url", "http://127.0.0.1:8080") + "/newsfeed/BreakingNews.ashx");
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
				JSONObject parentJSON = new JSONObject(jsonString);
				// The reply is a single object, so breakingNews ends with zero or one entries, and
				// an item with ID 0 or less is dropped. Parse errors are only logged and do not
				// set IsTimeout.
				TopNews newsItem = new TopNews();
				newsItem.parseJson(parentJSON);
				newsItem._Type = NewsType.BREAKING_NEWS;
				if(newsItem.ID > 0){
					breakingNews.add(newsItem);
				}
				
			}catch(Exception e){
        		L.e("Lỗi parse JSON" + e.toString());
        	}
		}
	}

}
