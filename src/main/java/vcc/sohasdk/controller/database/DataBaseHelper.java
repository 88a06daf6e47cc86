/*
 * Lazily builds one shared SQLiteOpenHelper for the DB_NAME file and caches one writable
 * connection in myDatabase. The constructor opens that connection at once. close clears the field,
 * so getDatabase reopens the connection on its next call. onCreate defines no tables, and
 * onUpgrade only calls onCreate.
 */
package vcc.sohasdk.controller.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

public class DataBaseHelper extends SQLiteOpenHelper {

	public static String DB_NAME				= "sohaSDK.db";
	public static int DATABASE_VERSION			= 1;

	private static DataBaseHelper dataBaseHelper= null;

	/**
	 * The first caller's Context builds the helper. Later calls return that same helper whatever
	 * context they pass.
	 */
	public static DataBaseHelper getInstansce(Context context){
		if (dataBaseHelper == null){
			dataBaseHelper = new DataBaseHelper(context);
		}
		return dataBaseHelper;
	}

	private SQLiteDatabase myDatabase = null;

	public SQLiteDatabase getDatabase(){
		if (myDatabase == null){
			myDatabase = this.getWritableDatabase();
		}
		return myDatabase;
	}

	private DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);	
		// open the database at first time
		try{
			openDataBase();
		}catch (SQLException sqlex){

		}
		
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
		onCreate(sqLiteDatabase);
	}

	@Override
	public synchronized void close() {
		// Only the cached connection is closed; the field is cleared, so getDatabase
		// will reopen rather than return it.
		if (myDatabase != null){
			myDatabase.close();
			myDatabase = null;
		}
	}

	public synchronized void openDataBase() throws SQLException {
		myDatabase = this.getWritableDatabase();
	}
}
