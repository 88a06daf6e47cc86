/*
 * Loads the app config into config from the network only when the flag is true. With false no
 * request is made and config stays a fresh ConfigEntity.
 */
package vcc.mobilenewsreader.json;

import org.json.JSONObject;

import vcc.mobilenewsreader.entity.ConfigEntity;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class LoadConfigJson extends JsonAble{
	public ConfigEntity config = new ConfigEntity();
	
	public LoadConfigJson(boolean isLoadFromInternet){
		if(isLoadFromInternet){
			addParam("config", Constant.CMD_CONFIG);
	    	setParams();
	    	getJsonData();
		}
	}
	@Override
	public void parseJSON(String jsonString) {
		if(jsonString.equalsIgnoreCase(Constant.TIME_OUT_STR)){
			IsTimeout = true;
		}
		else if(jsonString != "" && jsonString != null)
		{
			try{
				JSONObject jSon = new JSONObject(jsonString);
				// Parse errors are only logged and IsTimeout stays false, so that flag alone does
				// not reveal them.
				config.parseJson(jSon);
				
			}catch(Exception e){
        		L.e("Lỗi parse JSON" + e.toString());
        	}
		}
	}

}
