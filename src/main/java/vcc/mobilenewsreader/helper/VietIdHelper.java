package vcc.mobilenewsreader.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Keeps the VietID email and token in a file of the app's own storage, which other apps can't read.
 */
public class VietIdHelper {
	private final File mFile;

	public VietIdHelper(Context context) {
		mFile = new File(context.getFilesDir(), ".vietid");
	}

	public boolean hasInformation() {
		return mFile.isFile();
	}

	/** [0] the email, [1] the token. */
	public String[] readInformation() {
		try {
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
