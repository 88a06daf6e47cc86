/*
 * Base for data-access classes: keeps a Context and reads a string or int from the cursor's
 * current row, looking the column up by name.
 */
package vcc.sohasdk.controller.database;

import android.content.Context;
import android.database.Cursor;

public class BaseDAO {

	protected Context context = null;
	
	public BaseDAO(Context context){
		this.context = context;
	}
	
	protected String getString(Cursor cursor, String field){
		return cursor.getString(cursor.getColumnIndex(field));
	}

	protected int getInt(Cursor cursor, String field){
		return cursor.getInt(cursor.getColumnIndex(field));
	}
	
}
