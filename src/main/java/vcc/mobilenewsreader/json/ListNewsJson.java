/*
 * Requests config=listNews from the default host and copies the reply, a JSON array of strings,
 * into listNews in order.
 */
package vcc.mobilenewsreader.json;

import java.util.ArrayList;

import org.json.JSONArray;

import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class ListNewsJson extends JsonAble {
	public ArrayList<String> listNews = new ArrayList<String>();
	
	public ListNewsJson(){
		addParam("config", "listNews");
    	setParams();
    	getJsonData();
	}

	@Override
	public void parseJSON(String jsonString) {
		if(jsonString.equals(Constant.TIME_OUT_STR)){
			IsTimeout = true;
		}
		else if(jsonString != "" && jsonString != null)
		{
        	try{
        		JSONArray  parentJSON = new JSONArray(jsonString);
        		int len = parentJSON.length();
        		for(int i = 0; i < len; i ++){
        			// An exception ends the loop; strings read before it stay in listNews and the
        			// error is only logged.
        			listNews.add(parentJSON.getString(i));
        		}
        		
        	}catch(Exception e){
        		L.e(getClass().getName() + "Lỗi parse JSON - ListNewsJson" + e.toString());
        	}
        }

	}

}
