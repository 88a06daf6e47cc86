/*
 * Fetches market index rows from a fixed URL that already contains its query, so setParams is
 * skipped. It parses the reply array into StockEntity items.
 */
package vcc.mobilenewsreader.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import vcc.mobilenewsreader.entity.StockEntity;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

public class StockJson extends JsonAble{

	public List<StockEntity> stocks = new ArrayList<StockEntity>();
	
	public StockJson(){
        setHostApi("http://stocks.market.example/IndexHandler.ashx?key=YOUR_API_KEY&name=market");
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
        			StockEntity stockItem = new StockEntity();
        			stockItem.parseJson(parentJSON.getJSONObject(i));
        			// A row is kept only when its CenterId is above 0, so rows with CenterId 5 and
        			// CenterId 0 yield one stock. A failing element stops the loop but keeps
        			// earlier rows.
        			if(stockItem.CenterId > 0){
        				stocks.add(stockItem);
        			}
        		
        		}
        		
        	}catch(Exception e){
        		L.e("Lỗi parse JSON" + e.toString());
        	}
        }
	}
	
}
