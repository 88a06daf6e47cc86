/*
 * Stores three small string values, a token, a device id and a vietid value, as separate text
 * files in one folder that is chosen at construction. The constructor picks the folder name from
 * the SDK's API type and WebServices.status. It then places that folder under the app's files
 * directory, or under a vfat mount from /proc/mounts whose path contains "/emmc". Callers then use
 * action with a KEY_ constant, which maps the key to a file name and to a save, read, existence
 * check or delete helper. All of these helpers resolve their files inside mStorageDir.
 */
package vcc.sohasdk.controller;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.FileUtil;

import vcc.sohasdk.activity.run.SohaSDK;
import vcc.sohasdk.controller.webservice.WebServices;
import vcc.sohasdk.util.Utils;
import vcc.sohasdk.view.holder.type.ApiType;

public class StorageController {

    /**
     * Keys come in groups of three per file (read, write, has), plus two delete keys, and action
     * dispatches on these values.
     */
    public static final int KEY_READ_TOKEN = 0;
    public static final int KEY_WRITE_TOKEN = 1;
    public static final int KEY_HAS_TOKEN = 2;

    public static final int KEY_READ_DEVICE_ID= 3;
    public static final int KEY_WRITE_DEVICE_ID = 4;
    public static final int KEY_HAS_DEVICE_ID = 5;

    public static final int KEY_READ_VIETID= 6;
    public static final int KEY_WRITE_VIETID = 7;
    public static final int KEY_HAS_VIETID = 8;
    public static final int KEY_DEL_VIETID = 9;
    public static final int KEY_DEL_TOKEN = 10;
    
    private final String TOKEN_FILE_NAME = "token.txt";
    private final String DEVICE_FILE_NAME = "device.txt";
    private final String VIETID_FILE_NAME = "vietid.txt";
    private final String TOKEN_FOLDER_NAME = "TokenNews";
    private final String TOKEN_DEVELOP_FOLDER_NAME = "Development";
    /**
     * Set only by the constructor, and stays null when external storage is not mounted and no
     * listed mount path contains /emmc.
     */
    private File mStorageDir = null;

    public StorageController(Context cxt){
        // Because && binds tighter than ||, the Development folder is used for DEVELOPMENT, or for
        // NO_SETTING only while WebServices.status is 0; every other case uses TokenNews.
        String folderName = (SohaSDK.getInstance().sohaConfig.apiType == ApiType.DEVELOPMENT || SohaSDK.getInstance().sohaConfig.apiType == ApiType.NO_SETTING && WebServices.status == 0 ) ? TOKEN_DEVELOP_FOLDER_NAME : TOKEN_FOLDER_NAME;
        if(isExternalStorageWritable()){
            // When external storage reports mounted, the folder still goes under the app's private
            // files directory.
            File privateStorage = cxt.getFilesDir();
            mStorageDir = new File(privateStorage,folderName);
            // mkdir creates only this last level, since getFilesDir already supplies the parent.
            if (!mStorageDir.exists()) mStorageDir.mkdir();
        }else{
            File[] files = getPath().toArray(new File[]{});
            for(File f: files){
                String path = f.getPath();
                Log.d("test","path " + path);
                // If several mounts contain /emmc, the loop keeps the last one it sees.
                if (path.contains("/emmc")) {
                    mStorageDir = new File(path,folderName);
                    if (!mStorageDir.exists())  mStorageDir.mkdir();
                }
            }
        }
    }

    /**
     * Write keys need the value in str[0]. Write keys, delete keys and any unknown key all return
     * null, so the delete result is not passed back.
     */
    public Object action(int key, String... str) throws Exception {
        switch (key) {
            case KEY_HAS_TOKEN:
                return hasToken(TOKEN_FILE_NAME);
            case KEY_READ_TOKEN:
                return readToken(TOKEN_FILE_NAME);
            case KEY_WRITE_TOKEN:
                saveToken(str[0], TOKEN_FILE_NAME);
                break;
            case KEY_HAS_DEVICE_ID:
                return hasToken(DEVICE_FILE_NAME);
            case KEY_READ_DEVICE_ID:
                return readToken(DEVICE_FILE_NAME);
            case KEY_WRITE_DEVICE_ID:
                saveToken(str[0], DEVICE_FILE_NAME);
                break;
            case KEY_HAS_VIETID:
                return hasToken(VIETID_FILE_NAME);
            case KEY_READ_VIETID:
                return readToken(VIETID_FILE_NAME);
            case KEY_WRITE_VIETID:
                saveToken(str[0], VIETID_FILE_NAME);
                break;
            case KEY_DEL_VIETID:
                delelteToken(VIETID_FILE_NAME);
                break;
            case KEY_DEL_TOKEN:
                delelteToken(TOKEN_FILE_NAME);
                break;
        }

        return null;
    }

    /**
     * Checks if external storage is available for read and write
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) return true;
        return false;
    }

    /**
     * @return readable vfat mount points listed in /proc/mounts
     */
	private static ArrayList<File> getPath() {
		ArrayList<File> mounts = new ArrayList<File>();
		BufferedReader buf_reader = null;
		try {
			buf_reader = new BufferedReader(new FileReader("/proc/mounts"));
			String line;
			// Matches lines whose third field is vfat and captures the second field, the mount
			// point; for example "dev /mnt/ext vfat rw 0 0" yields "/mnt/ext".
			Pattern vold_with_vfat = Pattern.compile(
					"\\s*\\S+\\s+(\\S+)\\s+vfat\\s+.*", Pattern.CASE_INSENSITIVE);
			while ((line = buf_reader.readLine()) != null) {
				Matcher vold_matcher = vold_with_vfat.matcher(line);
				if (vold_matcher.matches()) {
					String mountpoint_path_str = vold_matcher.group(1);
					// Mount points containing /asec are skipped.
					if (!mountpoint_path_str.contains("/asec")) {

						File mountpoint_path = new File(mountpoint_path_str);
						if (mountpoint_path.isAbsolute()) {
							if (mountpoint_path.exists()) {
								if (mountpoint_path.isDirectory()) {
									if (mountpoint_path.canRead()) {
										Log.d("Test", "path: "
												+ mountpoint_path_str);
										mounts.add(mountpoint_path);

									}
								}
							}
						}
					}
				}
			}
			buf_reader.close();
		} catch (Exception e) {
			// Any read error ends the scan, and the mounts found up to that point are still
			// returned.
			e.printStackTrace();
		}
		return mounts;
	}

    /**
     * save Token
     *
     * @param data token
     */
    public void saveToken(String data, String name) {
        // Nothing is written when Utils.isEmpty reports the data empty or when the folder is
        // missing.
        if (!Utils.isEmpty(data) && (mStorageDir.exists())) {
            Log.e("save", "save " + mStorageDir.getAbsolutePath());
            Log.e("save", "save content length : " + data.length());
            File file = new File(mStorageDir, name);
            // The old file is removed first, so the write starts from a fresh file.
            if (file.exists()) file.delete();
            StringBuilder token = new StringBuilder(data);
            try {
				FileUtil.write(file, token.toString());
			} catch (IOException e) {
				// A failed write is only logged, and callers get no signal of it.
				e.printStackTrace();
			}
        }
    }

    /**
     * delete Token
     *
     * @param strName filename
     */
    public boolean delelteToken(String strName) {
        if (!mStorageDir.exists())
            return false;

        Log.d("delelteToken", "delelteToken " + strName);
        File file = new File(mStorageDir, strName);
        // Returns false when the file was absent or could not be removed.
        return file.delete();
    }

    /**
     *
     * @param strName filename
     */
    public boolean hasToken(String strName) {
        if (!mStorageDir.exists()) return false;
        File data = new File(mStorageDir, strName);
        return data.exists();
    }

    /**
     *
     * @param strName filename
     */
    public String readToken(String strName) {
        // Returns null when the folder or file is missing, and also when the read throws.
        if (!mStorageDir.exists()) return null;
        String token = null;
        File file = new File(mStorageDir, strName);
        if (file.exists()) {
            try {
				token = FileUtil.read(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        return token;
    }
}
