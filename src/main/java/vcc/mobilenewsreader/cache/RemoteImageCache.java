/*
 * Caches an article's bitmaps in three layers: a byte-bounded LRU in memory, id + ".jpg" files in
 * one folder under the app's cache directory, and the network. getImage answers at once from the
 * first two layers. On a miss it queues a download on a fixed worker pool and returns null. The
 * worker writes the file, decodes it, stores it in memory and posts success or failure to the
 * listener on the main thread.
 */
package vcc.mobilenewsreader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;

/**
 * Bitmaps of one article's images: from memory, else from the article's folder of the news cache
 * (id + ".jpg"), else downloaded into that folder on a worker, the listener told on the main
 * thread.
 */
public class RemoteImageCache {
	private final File mFolder;
	private final ExecutorService mWorkers;
	/**
	 * Sized in bytes through sizeOf, so memorySize is a byte budget rather than a count of
	 * bitmaps.
	 */
	private final LruCache<String, Bitmap> mMemory;
	/**
	 * Bound to the main looper so listener callbacks always run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public RemoteImageCache(Context context, int maxParallel, String cacheDir, String folderName, int memorySize) {
		// A null cacheDir falls back to NewsCache.DEFAULT_CACHE_DIR. Either way the directory
		// lives under the application's cache directory.
		File storageDir = new File(context.getApplicationContext().getCacheDir(), cacheDir == null ? NewsCache.DEFAULT_CACHE_DIR : cacheDir);
		// A null folderName puts images directly in the storage directory.
		mFolder = new File(storageDir, folderName == null ? "" : folderName);
		// A maxParallel of zero or less still gets one worker thread.
		mWorkers = Executors.newFixedThreadPool(maxParallel > 0 ? maxParallel : 1);
		mMemory = new LruCache<String, Bitmap>(memorySize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/** The bitmap if it is in memory or on disk, else null: it is then downloaded and handed to the listener. */
	public Bitmap getImage(final ImageDetailInfo info) {
		// Memory and disk are both keyed by info.id, not by the URL.
		Bitmap bitmap = mMemory.get(info.id);
		if (bitmap != null) return bitmap;
		final File file = new File(mFolder, info.id + NewsCache.IMAGE_EXTENSION);
		if (file.isFile()) {
			bitmap = decode(file, info);
			// A file that exists but does not decode falls through to a download that overwrites
			// it.
			if (bitmap != null) {
				mMemory.put(info.id, bitmap);
				return bitmap;
			}
		}
		// Every miss submits a new task, and all failures in it go to the listener.
		mWorkers.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// The file is written before decoding, so a later getImage for this id can be
					// served from disk.
					download(info.imageUrl, file);
					final Bitmap loaded = decode(file, info);
					// An undecodable download goes down the failure path rather than returning a
					// null bitmap.
					if (loaded == null) throw new IOException("not an image: " + info.imageUrl);
					mMemory.put(info.id, loaded);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// A null listener is allowed: the bitmap still ends up in memory and
							// on disk.
							if (info.listener != null) info.listener.onSuccess(info, loaded);
						}
					});
				} catch (final Exception e) {
					L.e("RemoteImageCache: " + e);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (info.listener != null) info.listener.onFailure(e, info);
						}
					});
				}
			}
		});
		// Null means a download is pending, and the result arrives only through the listener.
		return null;
	}

	public void shutdown() {
		// shutdownNow drops queued downloads and interrupts running ones. After this, a miss in
		// getImage makes submit throw RejectedExecutionException.
		mWorkers.shutdownNow();
		mMemory.evictAll();
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(Constant.TIME_OUT);
		connection.setReadTimeout(Constant.TIME_OUT);
		try {
			// Any status other than 200 fails with an IOException carrying the code and the URL.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException(connection.getResponseCode() + " " + url);
			InputStream in = connection.getInputStream();
			// The whole body is read into memory and then written. Commons IO creates the missing
			// parent folders here, so the image folder appears on the first download.
			FileUtils.writeByteArrayToFile(file, IOUtils.toByteArray(in));
			in.close();
		} finally {
			connection.disconnect();
		}
	}

	/** With sample set, the bitmap is scaled down by powers of two to fit width x height. */
	private static Bitmap decode(File file, ImageDetailInfo info) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Sampling applies only with sample set and both target sizes positive. Otherwise the
		// image is decoded at full size.
		if (info.sample && info.width > 0 && info.height > 0) {
			// The first pass reads only the image's dimensions into outWidth and outHeight,
			// without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= info.width && options.outHeight / (sample * 2) >= info.height) sample *= 2;
			// Fresh options clear inJustDecodeBounds so that the second pass decodes pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
