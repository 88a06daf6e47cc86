/*
 * Fetches live scores from a fixed URL, requested as is without setParams, and parses the reply
 * array into ScoreEntity items.
 */
package vcc.mobilenewsreader.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import vcc.mobilenewsreader.entity.ScoreEntity;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class ScoreJson extends JsonAble{
	
	public List<ScoreEntity> scores = new ArrayList<ScoreEntity>();
	
	public ScoreJson(){
        setHostApi("http://reader.newsfeed.example/LiveScore.ashx");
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
        		for(int i = 0; i < len; i ++){
        			ScoreEntity scoreItem = new ScoreEntity();
        			scoreItem.parseJson(parentJSON.getJSONObject(i));
        			// Items with ID 0 or less are dropped. A failing element ends the loop but
        			// keeps earlier items, and the error is only logged.
        			if(scoreItem.ID > 0){
        				scores.add(scoreItem);
        			}
        		}
        		
        	}catch(Exception e){
        		L.e("Lỗi parse JSON" + e.toString());
        	}
        }
	}
	
}
