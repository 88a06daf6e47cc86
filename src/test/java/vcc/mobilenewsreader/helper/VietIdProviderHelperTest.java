/*
 * Checks that VietIdProviderHelper.getVietId returns null when the provider holds no sign-in. A
 * provider whose query returns an empty cursor, with the table's id, name and token columns, is
 * registered under the metadata authority. The helper is then built on the application context.
 */
package vcc.mobilenewsreader.helper;

import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import vcc.mobilenewsreader.helper.VietIdProviderMetaData.VietIdTableMetaData;

@RunWith(RobolectricTestRunner.class)
public class VietIdProviderHelperTest {

	/** The VietID provider of another app, holding no sign-in. */
	static class EmptyVietIdProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Returns no rows but the expected column names, so the helper sees an empty result
			// rather than an unknown column, whatever the URI or selection.
			return new MatrixCursor(new String[] { VietIdTableMetaData._ID, VietIdTableMetaData.VIETID_NAME, VietIdTableMetaData.VIETID_TOKEN });
		}

		@Override
		public String getType(Uri uri) {
			// Reports the table's content type for any URI.
			return VietIdTableMetaData.CONTENT_TYPE;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void withNoStoredSignInTheHelperGivesNull() {
		// Binds the provider to the authority in Robolectric's content resolver before the helper
		// is built, so getVietId's query reaches it.
		ShadowContentResolver.registerProviderInternal(VietIdProviderMetaData.AUTHORITY, new EmptyVietIdProvider());
		assertNull(new VietIdProviderHelper(RuntimeEnvironment.getApplication()).getVietId());
	}
}
