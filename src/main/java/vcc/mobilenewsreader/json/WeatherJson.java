/*
 * Fetches weather from a fixed URL, requested as is without setParams, and parses the reply object
 * into weather.
 */
package vcc.mobilenewsreader.json;

import org.json.JSONObject;

import vcc.mobilenewsreader.entity.WeatherEntity;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class WeatherJson extends JsonAble{

	public WeatherEntity weather;

	public WeatherJson()
	{
		setHostApi("http://reader.newsfeed.example/Weather.ashx?shortname=hanoi");
		getJsonData();
	}

	@Override
	public void parseJSON(String jsonString) 
	{
		if(jsonString.equalsIgnoreCase(Constant.TIME_OUT_STR)){
			IsTimeout = true;
		}
		else if(jsonString != "" && jsonString != null)
		{
			try{
				JSONObject parentJSON = new JSONObject(jsonString);
				// weather stays null after a timeout or when the text is not a JSON object. It is
				// created before parseJson, so if the entity's own parsing throws, a partly filled
				// object remains.
				weather = new WeatherEntity();
				weather.parseJson(parentJSON);
				
			}catch(Exception e){

				L.e("Lỗi parse JSON" + e.toString());
			}

		}
	}

}
