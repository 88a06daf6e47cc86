/*
 * Constants for the VietId provider: its authority, database name and version, and the single
 * table's URI, MIME types and column names, used by the helper when it builds queries. The private
 * constructors keep both classes from being instantiated.
 */
package vcc.mobilenewsreader.helper;

import android.net.Uri;
import android.provider.BaseColumns;

public class VietIdProviderMetaData
{
	public static final String		AUTHORITY			= "com.solvevia.VietId";

	public static final String		DATABASE_NAME		= "VietId.db";
	public static final int			DATABASE_VERSION	= 1;

	private VietIdProviderMetaData()
	{
	}

	/**
	 * Implementing BaseColumns adds the standard _ID and _COUNT column names next to name and
	 * token.
	 */
	public static final class VietIdTableMetaData implements BaseColumns
	{
		public static final String	TABLE_NAME	= "info";

		public static final Uri		CONTENT_URI	= Uri.parse("content://"
														+ AUTHORITY
														+ "/vietid");

		public static final String	CONTENT_TYPE		= "vnd.android.cursor.dir/vnd.vcc.vietid";
		public static final String	CONTENT_ITEM_TYPE	= "vnd.android.cursor.item/vnd.vcc.vietid";

		public static final String	VIETID_NAME			= "name";
		public static final String	VIETID_TOKEN		= "token";

		private VietIdTableMetaData()
		{
		}
	}
}
