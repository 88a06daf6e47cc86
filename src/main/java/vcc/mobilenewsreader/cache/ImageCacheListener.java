/*
 * Base class for image-cache callbacks, with empty success and failure hooks to override.
 */
package vcc.mobilenewsreader.cache;

import android.graphics.Bitmap;

public class ImageCacheListener {
    public void onSuccess(ImageDetailInfo imageInfo, Bitmap bitmap) {
    }

    public void onFailure(Throwable error, ImageDetailInfo imageInfo) {
    }
}
