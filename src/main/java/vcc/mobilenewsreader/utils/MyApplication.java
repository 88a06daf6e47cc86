/*
 * Sets up process-wide state once the process starts: a pool of three worker threads and the
 * Universal Image Loader with its default configuration. It also holds the loaded LinkHay channels
 * in a static field, and clearData empties them together with GlobalVariable's data.
 */
package vcc.mobilenewsreader.utils;

import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vcc.mobilenewsreader.helper.ChannelAdapter;
import vcc.mobilenewsreader.helper.GlobalVariable;

/**
 * The reader's application: the shared worker pool, the image loader and the LinkHay channels.
 */
public class MyApplication extends MultiDexApplication {
	/**
	 * Assigned in onCreate, so it is null until the application is created; at most three tasks
	 * run at once and the others queue.
	 */
	public ExecutorService gPool;
	/** The LinkHay channels, kept once loaded (LinkHayShareScreen). */
	public static ChannelAdapter gChannelAdapter;

	@Override
	public void onCreate() {
		super.onCreate();
		gPool = Executors.newFixedThreadPool(3);
		// ImageLoader is a singleton that must be initialised before any image is loaded, and the
		// application's onCreate runs before any activity.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static void clearData() {
		GlobalVariable.clearData();
		gChannelAdapter = null;
	}
}
