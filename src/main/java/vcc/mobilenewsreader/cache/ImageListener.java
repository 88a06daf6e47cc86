/*
 * Callbacks with empty defaults for the outcome of an ImageInfo download.
 */
package vcc.mobilenewsreader.cache;

public class ImageListener {
    public void onSuccess(ImageInfo imageInfo) {
    }

    public void onFailure(Throwable error, ImageInfo imageInfo) {
    }
}
