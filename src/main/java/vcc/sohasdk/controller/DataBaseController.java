/*
 * Takes the shared database from DataBaseHelper. If this thread still holds its lock, the
 * constructor marks the open transaction successful and ends it, which commits that work. clear()
 * only drops this object's reference.
 */
package vcc.sohasdk.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import vcc.sohasdk.controller.database.DataBaseHelper;

public class DataBaseController {
	private SQLiteDatabase sqLiteDatabase=null;
	
	public DataBaseController(Context context) {
		sqLiteDatabase=DataBaseHelper.getInstansce(context).getDatabase();
		if(sqLiteDatabase.isDbLockedByCurrentThread()) {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		}
	}
	
	public String getDatabaseName() throws Exception {
		return DataBaseHelper.DB_NAME;
	}
    
	public void clear() throws Exception{
		sqLiteDatabase=null;
	}
}
