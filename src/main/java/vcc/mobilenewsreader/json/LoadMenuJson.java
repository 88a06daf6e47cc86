/*
 * Builds the app menu into lstMenu, either from a fixed menu URL or from supplied JSON text. After
 * a parse that yields menu entries, it stores the raw text in Preference through setAppMenuNews.
 */
package vcc.mobilenewsreader.json;

import android.content.Context;

import org.json.JSONObject;

import vcc.mobilenewsreader.entity.MenuAppEntity;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;
import vcc.mobilenewsreader.utils.Preference;

public class LoadMenuJson extends JsonAble {
	Context mContext;
	public MenuAppEntity lstMenu = new MenuAppEntity();
	
	public LoadMenuJson(Context _context){
		mContext = _context;
		// setParams is not called, because the query is already part of this URL, which is
		// requested as is.
		setHostApi("http://mobile.menuapi.example/api/index.php?checksum=YOUR_CHECKSUM&cmd=menu_android");
    	getJsonData();
	}
	
	public LoadMenuJson(Context _context, String jSon){
		mContext = _context;
		parseJSON(jSon);
	}

	@Override
	public void parseJSON(String jsonString) {
		if(jsonString != "" && jsonString != null)
		{
			try{
				JSONObject parentJSON = new JSONObject(jsonString);
				lstMenu.parseJson(parentJSON);
				// Saving needs at least one msg entry and a non-null context, and skips the
				// timeout marker. The second constructor saves the text it is given again, under
				// the same conditions.
				if(lstMenu.msg.size()>0 && mContext!=null && !jsonString.equalsIgnoreCase(Constant.TIME_OUT_STR))
				{
		            Preference pre = new Preference(mContext);
		            	pre.setAppMenuNews(jsonString);
				}
				
				
			}catch(Exception e){
        		L.e("Lỗi parse JSON" + e.toString());
        	}
		}
	}
}
