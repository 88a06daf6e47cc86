/*
 * Loads the dynamic menu from Constant.DYNAMIC_MENU into lstMenu, but only when the flag is true;
 * with false nothing is fetched and lstMenu stays a fresh entity. The URL is requested as is,
 * without setParams, and parse errors are only logged.
 */
package vcc.mobilenewsreader.json;

import org.json.JSONObject;

import vcc.mobilenewsreader.entity.MobileTodoMenuAppEntity;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class MobileTodoLoadMenuJson extends JsonAble {

	public MobileTodoMenuAppEntity lstMenu = new MobileTodoMenuAppEntity();
	
	public MobileTodoLoadMenuJson(boolean isLoadFromInternet){
        if(isLoadFromInternet)
        {
	        setHostApi(Constant.DYNAMIC_MENU);
	    	getJsonData();
        }

    }
	
	@Override
	public void parseJSON(String jsonString) {
		if(jsonString.equalsIgnoreCase(Constant.TIME_OUT_STR)){
			IsTimeout = true;
		}
		else if(jsonString != "" && jsonString != null){
			try{
				JSONObject parentJSON = new JSONObject(jsonString);
				lstMenu.parseJson(parentJSON);
				
			}catch(Exception e){
        		L.e("Lỗi parse JSON" + e.toString());
        	}
		}
	}

}
