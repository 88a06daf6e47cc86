/*
 * Mutable request record for one cached image: its key, URL, size, encoding, sampling flag and
 * result listener.
 */
package vcc.mobilenewsreader.cache;

import android.graphics.Bitmap;

public class ImageDetailInfo {
    public String id = null;
    public String imageUrl = null;
    public int width = -1;
    public int height = -1;
    public Bitmap.CompressFormat format;
    public int quality = 100;
    public boolean sample = true;
    public ImageCacheListener listener = null;
}
