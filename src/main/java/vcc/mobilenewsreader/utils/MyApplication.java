package vcc.mobilenewsreader.utils;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vcc.mobilenewsreader.helper.GlobalVariable;

/**
 * The reader's application: the shared worker pool and the image loader.
 */
public class MyApplication extends Application {
	public ExecutorService gPool;

	@Override
	public void onCreate() {
		super.onCreate();
		gPool = Executors.newFixedThreadPool(3);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static void clearData() {
		GlobalVariable.clearData();
	}
}
