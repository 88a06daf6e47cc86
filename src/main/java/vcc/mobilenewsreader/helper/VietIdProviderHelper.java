/*
 * Keeps one name and token pair in the VietId content provider, reading and writing it through the
 * app's ContentResolver. addVietId chooses between update and insert by asking getCount how many
 * rows the provider returns. Update and delete address a row by appending FIRST_ROW to
 * CONTENT_URI, while getVietId reads whichever row the query yields first.
 */
package vcc.mobilenewsreader.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import vcc.mobilenewsreader.helper.VietIdProviderMetaData.VietIdTableMetaData;

public class VietIdProviderHelper
{
	/**
	 * Path segment appended to CONTENT_URI, so single-row calls target CONTENT_URI plus "/1".
	 */
	private final String	FIRST_ROW	= "1";

	Context					mContext;

	public VietIdProviderHelper(Context context)
	{
		mContext = context;
	}

	/**
	 * Each getCount call runs a full query. With one or more rows, the pair overwrites the row
	 * under FIRST_ROW; with none, a new row is inserted. The else branch queries the count a
	 * second time.
	 */
	public void addVietId(final String name, final String token)
	{
		final Uri thisUri = VietIdTableMetaData.CONTENT_URI;
		final ContentResolver cr = mContext.getContentResolver();
		// If already exists id, update it
		if (getCount() >= 1)
		{
			final Uri updateUri = Uri.withAppendedPath(thisUri, FIRST_ROW);
			final ContentValues cv = new ContentValues();
			cv.put(VietIdTableMetaData.VIETID_NAME, name);
			cv.put(VietIdTableMetaData.VIETID_TOKEN, token);
			cr.update(updateUri, cv, null, null);
			Log.i("BEM", "VietIdProvider.addVietId.update: " + updateUri);
		}
		else if (getCount() < 1)// else provider empty. insert id to it.
		{
			final ContentValues cv = new ContentValues();
			cv.put(VietIdTableMetaData.VIETID_NAME, name);
			cv.put(VietIdTableMetaData.VIETID_TOKEN, token);
			final Uri insertedUri = cr.insert(thisUri, cv);
			Log.i("BEM", "VietIdProvider.addVietId.insert: " + insertedUri);
		}
	}

	public void removeVietId()
	{
		final Uri thisUri = VietIdTableMetaData.CONTENT_URI;
		final ContentResolver cr = mContext.getContentResolver();
		// Deletes only the row addressed by FIRST_ROW; other rows, if any, are left in place.
		final Uri delUri = Uri.withAppendedPath(thisUri, FIRST_ROW);
		cr.delete(delUri, null, null);
		Log.i("BEM", "VietIdProvider.removeVietId: " + delUri);
	}

	/**
	 * Get first Name - Token of VietId
	 *
	 * @return Name - Token || null
	 */
	public String[] getVietId()
	{
		// ss stays null unless a row is read, so callers get null both when the query returns no
		// cursor and when it returns no rows.
		String[] ss = null;
		final String[] results = new String[2];
		final Uri thisUri = VietIdTableMetaData.CONTENT_URI;
		final ContentResolver cr = mContext.getContentResolver();
		final Cursor c = cr.query(thisUri, null, null, null, null);
		if (c != null)
		{
			final int indexName = c
					.getColumnIndex(VietIdTableMetaData.VIETID_NAME);
			final int indexToken = c
					.getColumnIndex(VietIdTableMetaData.VIETID_TOKEN);
			// Only the first row is read, whatever its id; columns are looked up by name before
			// the move.
			if (c.moveToNext())
			{
				results[0] = c.getString(indexName);
				results[1] = c.getString(indexToken);
				ss = results;
			}
			c.close();
		}

		return ss;
	}

	/**
	 * Counts rows by querying the whole URI and reading Cursor.getCount. A null cursor counts as
	 * 0, which makes addVietId insert.
	 */
	private int getCount()
	{
		final Uri thisUri = VietIdTableMetaData.CONTENT_URI;
		final ContentResolver cr = mContext.getContentResolver();
		final Cursor c = cr.query(thisUri, null, null, null, null);
		if (c == null)
		{
			return 0;
		}
		int i = c.getCount();

		c.close();

		return i;
	}
}
