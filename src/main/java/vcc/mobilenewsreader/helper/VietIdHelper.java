/*
 * Stores an email and a token as two newline-separated lines of one UTF-8 file at the root of
 * external storage, so they are not lost with the app's own data. Whether the file exists is the
 * only check for stored data.
 */
package vcc.mobilenewsreader.helper;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Keeps the VietID email and token in a file on the sdcard, so they survive a reinstall.
 */
public class VietIdHelper {
	private final File mFile = new File(Environment.getExternalStorageDirectory(), ".vietid");

	public boolean hasInformation() {
		return mFile.isFile();
	}

	/** [0] the email, [1] the token. */
	public String[] readInformation() {
		try {
			// The -1 limit keeps trailing empty strings, so an empty token still gives two
			// elements. A read failure gives an empty array, so callers must check the length
			// before indexing.
			return FileUtils.readFileToString(mFile, "UTF-8").split("\n", -1);
		} catch (IOException e) {
			return new String[0];
		}
	}

	public void saveInformation(String email, String token) {
		try {
			FileUtils.writeStringToFile(mFile, email + "\n" + token, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void delelteInformation() {
		mFile.delete();
	}
}
