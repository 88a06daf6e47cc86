/*
 * Base for the request classes in this package. A subclass picks a host, adds parameters and calls
 * setParams to build the query; getJsonData then downloads the text and passes it to the
 * subclass's parseJSON.
 */
package vcc.mobilenewsreader.json;

import java.util.ArrayList;
import java.util.List;

import vcc.mobilenewsreader.utils.ConnectHelper;
import vcc.mobilenewsreader.utils.Constant;

public abstract class JsonAble {

	/**
	 * Default host for subclasses that never call setHostApi.
	 */
	protected String api = Constant.HOST_API;
	List<String> params = new ArrayList<String>();
	public String jsonDownloaded;
	public boolean IsTimeout = false;
	
	public void setHostApi(String _api){
		api = _api;
	}
	
	public void addParam(String _name, String _value){
		params.add(_name + "=" + _value);
	}
	
	protected void setParams(){
		
		if(!api.endsWith("?"))
    		api += "?";
		
		if(params.size() > 0)
    	{
			for(int i = 0; i < params.size(); i++){
				if(i == 0)
					api += params.get(i);
				else
					api += "&" + params.get(i);
			}
    	}
	}
	
	public void getJsonData(){
    	// jsonDownloaded keeps the raw reply available to callers after parsing.
    	jsonDownloaded = ConnectHelper.readUrlNew(api);
    	parseJSON(jsonDownloaded);
    }
	public abstract void parseJSON(String jsonString);
}
