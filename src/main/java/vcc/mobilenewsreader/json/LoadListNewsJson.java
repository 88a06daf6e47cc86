/*
 * Fills listEntity.listUrl with the strings of a JSON array. The array is either downloaded from
 * the default host with config CMD_LIST_NEWS or, through the second constructor, taken from
 * supplied text without any request.
 */
package vcc.mobilenewsreader.json;

import android.content.Context;

import org.json.JSONArray;

import vcc.mobilenewsreader.entity.ListNewsEntity;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class LoadListNewsJson extends JsonAble{
	
	Context mContext;
	public ListNewsEntity listEntity = new ListNewsEntity();
	
	public LoadListNewsJson(Context _context){
		mContext = _context;
		addParam("config", Constant.CMD_LIST_NEWS);
    	setParams();
    	getJsonData();
	}
	
	/**
	 * Parses the supplied text directly; if it equals the timeout marker, only IsTimeout is set.
	 */
	public LoadListNewsJson(Context _context, String jSon){
		mContext = _context;
		parseJSON(jSon);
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
				for(int i = 0; i < parentJSON.length(); i++){
					// An exception ends the loop; URLs read before it are kept and the error is
					// only logged.
					listEntity.listUrl.add(parentJSON.getString(i));
				}
				
			}catch(Exception e){
        		L.e(this.getClass().getName() + "Lỗi parse JSON" + e.toString());
        	}
		}
	}

}
