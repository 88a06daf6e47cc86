/*
 * Downloads news articles and their images on background daemon threads and caches them. getNews
 * answers from an in-memory LRU map or a ".news" file under the app cache directory; otherwise it
 * queues the request on a priority queue. NewsWorker threads fetch each article, store it on disk
 * and in memory, and notify its listener on the main thread. They then queue its images on a FIFO
 * queue, which ImageWorker threads download into a folder per article. The synchronized set of ids
 * in flight stops duplicate downloads. Marker entries steer the workers: FINISH_AUTO_NEWS becomes
 * FINISH_AUTO_IMAGE, which sends a broadcast, and poison pills end them after shutdown.
 */
package vcc.mobilenewsreader.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.client.ResponseHandler;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.conn.ConnectTimeoutException;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import vcc.mobilenewsreader.fragment.HomeFragment;
import vcc.mobilenewsreader.json.DetailNewsJson;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.L;
import vcc.mobilenewsreader.utils.Md5FileNameGenerator;

public class NewsCache {
    public static final String NEWS_EXTENSION = ".news";
    public static final String IMAGE_EXTENSION = ".jpg";
    public static final String DEFAULT_CACHE_DIR = "_news_cache_";
    public static final String FINISH_AUTO_NEWS = "_finish_auto_news_";
    public static final String FINISH_AUTO_IMAGE = "_finish_auto_image_";
    public static final String OTHER_EXTENSION = ".other";
    private static final String IMAGE_POISON_PILL = "_shutdown_image";
    private static final String NEWS_POISON_PILL = "_shutdown_news";
    private final int BUFFER_SIZE = 1024 * 1024;
    /**
     * Worker thread counts. They stay 1 unless the constructor gets two positive values.
     */
    private int defaultMaxParallelNews = 1;
    private int defaultMaxParallelImage = 1;
    private File storageDir;
    /**
     * Ordered by NewsInfo.compareTo, so the highest priority is taken first. Entries of equal
     * priority come out in no set order.
     */
    private BlockingQueue<NewsInfo> mNewsQueue
            = new PriorityBlockingQueue<NewsInfo>();
    /**
     * FIFO of image tasks shared by all image workers, so an item comes out only after everything
     * queued before it.
     */
    private BlockingQueue<ImageInfo> mImageQueue
            = new LinkedBlockingQueue<ImageInfo>();
    private Context mContext;
    /**
     * Byte limit on the cache folder. Above it, news workers drop automatic downloads.
     */
    private  long mLimitedSize;
    /**
     * Maps article id to raw JSON. Since sizeOf is not overridden, cacheSize counts entries, not
     * bytes.
     */
    private LruCache<String, String> newsCache;
    /**
     * Loop flags for the workers. A worker blocked in take() only sees the change after it takes
     * an item, which is why shutdown also queues pills.
     */
    private AtomicBoolean mNewsActive = new AtomicBoolean(false);
    private AtomicBoolean mImageActive = new AtomicBoolean(false);
    /**
     * Ids of articles queued or being downloaded. The set is its own lock, so synchronized(down)
     * in getNews guards against the same monitor used by the workers' remove calls.
     */
    private Set<String> down = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Posts news listener callbacks to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The workers start at the end of construction, so the cache is live as soon as it is built.
     */
    public NewsCache(Context context, String cacheDir, int maxParallelNews, int maxParallelImage, int cacheSize, long limitedSize) {
        mContext = context;
        mLimitedSize = limitedSize;
        Context appContext = context.getApplicationContext();
        File dataDir = appContext.getCacheDir();
        storageDir = new File(dataDir, cacheDir == null ? NewsCache.DEFAULT_CACHE_DIR : cacheDir);
        mNewsActive.set(true);
        mImageActive.set(true);
        // Both counts must be positive for either to apply. For example, (3, 0) keeps one news
        // worker and one image worker.
        if (maxParallelNews > 0 && maxParallelImage > 0) {
            defaultMaxParallelNews = maxParallelNews;
            defaultMaxParallelImage = maxParallelImage;
        }
        this.newsCache = new LruCache<String, String>(cacheSize);
        // Each call to start launches a further set of workers on the same queues.
        this.start();
    }

    /**
     * Workers read this field for each item they take, so a new limit applies from the next news
     * item on.
     */
    public void setLimitedSize(long _size) {
        mLimitedSize = _size;
    }

    public File getStorageDir() {
        return storageDir;
    }

    /**
     * Tasks with a null id are dropped. The caller must also set urlFile, since the worker builds
     * the target path from urlFile, id and extension.
     */
    public void putImage(ImageInfo _imageInfo) {
        if (_imageInfo.id != null) {
            try {
                mImageQueue.put(_imageInfo);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the article JSON if it is in memory or on disk, and also queues its images.
     * Otherwise it queues a download and returns null; the result then arrives only through the
     * request's listener. A null request or URL returns null.
     */
    public String getNews(NewsInfo _newsInfo) {
        String contentDownloaded = null;
        if (_newsInfo == null || _newsInfo.url == null)
            return contentDownloaded;

        // The end marker is queued as it is, with no cache lookup. A worker forwards it to the
        // image queue once its priority comes up.
        if (_newsInfo.url.equals(FINISH_AUTO_NEWS)) {
            try {
                mNewsQueue.put(_newsInfo);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else {

            // Even on a memory hit the images are queued again. The image worker skips any file
            // that already exists.
            contentDownloaded = newsCache.get(_newsInfo.id);
            if (contentDownloaded != null) {
                DetailNewsJson detailNews = new DetailNewsJson();
                detailNews.parseJSON(contentDownloaded);
                putImageToQueue(detailNews, _newsInfo);
            } else {
                File newsFile = new File(storageDir, _newsInfo.id + NEWS_EXTENSION);
                if (newsFile.exists()) {
                    try {
                        contentDownloaded = FileUtils.readFileToString(newsFile, "UTF-8");
                        // A disk hit is loaded into memory so the next call skips the file read.
                        // If reading fails, the code falls through and downloads the article
                        // again.
                        newsCache.put(_newsInfo.id, contentDownloaded);
                        DetailNewsJson detailNews = new DetailNewsJson();
                        detailNews.parseJSON(contentDownloaded);
                        putImageToQueue(detailNews, _newsInfo);
                        return contentDownloaded;
                    } catch (IOException e) {
                        // unreadable file: download the news again
                    }
                }
                synchronized (down) {
                    // If the id is already in flight, the waiting entry is replaced by this
                    // request so its priority and listener take effect. For example, an automatic
                    // download at priority 1 that the user then opens at PRIORITY_DETAIL (500)
                    // moves ahead of the other automatic items. If a worker has already taken it,
                    // nothing is queued and null is returned.
                    if (down.contains(_newsInfo.id)) {
                        L.i("down contain _newsInfo.id " + _newsInfo.id);
                        boolean isRemoved = false;

                        // re-queue the pending request with the new priority
                        Iterator<NewsInfo> itNews = mNewsQueue.iterator();
                        while (itNews.hasNext()) {
                            NewsInfo curNews = itNews.next();
                            if (curNews.id.equals(_newsInfo.id)) {
                                isRemoved = mNewsQueue.remove(curNews);
                                L.i("remove " + isRemoved);
                                try {
                                    mNewsQueue.put(_newsInfo);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                        return contentDownloaded;
                    }else {
                        // The id is marked inside the lock and before the put, so a concurrent
                        // call for the same id takes the re-queue branch instead of adding a
                        // second entry.
                        down.add(_newsInfo.id);
                    }
                }


                try {
                    mNewsQueue.put(_newsInfo);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


        }
        return contentDownloaded;
    }

    /**
     * Daemon threads so the workers alone do not keep the process alive. Each one loops on its
     * queue until its flag is cleared and it takes an item.
     */
    public void start() {
        NewsWorker[] newsWorkers = new NewsWorker[defaultMaxParallelNews];
        for (int i = 0; i < defaultMaxParallelNews; i++) {
            newsWorkers[i] = new NewsWorker();
            newsWorkers[i].setDaemon(true); // won't stop application exiting
            newsWorkers[i].start();
        }

        ImageWorker[] imageWorkers = new ImageWorker[defaultMaxParallelImage];
        for (int i = 0; i < defaultMaxParallelImage; i++) {
            imageWorkers[i] = new ImageWorker();
            imageWorkers[i].setDaemon(true); // won't stop application exiting
            imageWorkers[i].start();
        }
    }

    /**
     * Does nothing unless the request allows images. Null image lists become empty arrays. Both
     * the main list and the other list are saved into storageDir/<newsId>, each file named by the
     * MD5 of its URL.
     */
    private void putImageToQueue(DetailNewsJson detailNews, NewsInfo _newsInfo) {
        if (_newsInfo.allowLoadImages) {
            if (detailNews.detailNews.newsListImage == null) {
                detailNews.detailNews.newsListImage = new String[0];
            }
            if (detailNews.detailNews.newsListImage.length > 0) {
                for (int i = 0, len = detailNews.detailNews.newsListImage.length; i < len; i++) {
                    ImageInfo imageInfo = new ImageInfo(detailNews.detailNews.newsListImage[i]);
                    // URLs shorter than 5 characters, such as an empty string, are skipped.
                    if (imageInfo.urlImage.length() >= 5) {
                        imageInfo.id = Md5FileNameGenerator.generate(imageInfo.urlImage);
                        imageInfo.urlFile = new File(storageDir, _newsInfo.id);
                        // The article folder is created before the task is queued. If it already
                        // exists, mkdir just returns false.
                        imageInfo.urlFile.mkdir();
                        try {
                            mImageQueue.put(imageInfo);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (detailNews.detailNews.newsListImageOther == null) {
                detailNews.detailNews.newsListImageOther = new String[0];
            }
            if (detailNews.detailNews.newsListImageOther.length > 0) {
                for (int i = 0, len = detailNews.detailNews.newsListImageOther.length; i < len; i++) {
                    ImageInfo imageInfo = new ImageInfo(detailNews.detailNews.newsListImageOther[i]);
                    if (imageInfo.urlImage.length() >= 5) {
                        imageInfo.id = Md5FileNameGenerator.generate(imageInfo.urlImage);
                        imageInfo.urlFile = new File(storageDir, _newsInfo.id);
                        imageInfo.urlFile.mkdir();
                        try {
                            mImageQueue.put(imageInfo);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * The flags are cleared first so that a worker coming round the loop stops. One pill per
     * worker then wakes any worker blocked in take(). The memory map is emptied, but the files on
     * disk are kept.
     */
    public void shutdown() {
        this.mNewsActive.set(false);
        this.mImageActive.set(false);
        this.newsCache.evictAll();
        for (int i = 0; i < defaultMaxParallelNews; i++) {
            try {
                // The news pill has PRIORITY_SHUTDOWN (500), so it goes ahead of default and
                // notify downloads and is exempt from the size-limit drop.
                mNewsQueue.put(new NewsInfo(NEWS_POISON_PILL, NewsInfo.PRIORITY_SHUTDOWN));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < defaultMaxParallelImage; i++) {
            try {
                mImageQueue.put(new ImageInfo(IMAGE_POISON_PILL));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the whole tree on each call, and news workers call it for every item they take. It
     * returns 0 if the folder is missing or the walk throws.
     */
    public long getSizeofCacheDir() {
        long size = 0;
        if (storageDir.exists()) {
            try {
                size = FileUtils.sizeOfDirectory(this.storageDir);
            } catch (Exception e) {
            }
        }
        return size;
    }

    /**
     * URLs that contain either listed substring return without writing anything. The worker then
     * still logs them as finished and calls onSuccess.
     */
    private void loadImageAndSave(String urlImage, File savedPath) throws ClientProtocolException, IOException, ClassCastException, ConnectTimeoutException {
     if(!urlImage.contains("google-analytics") && !urlImage.contains("admicro")) {

         // A fresh client per image, with Constant.TIME_OUT as both connect and read timeout. The
         // finally block shuts down its connection manager even if the request throws.
         DefaultHttpClient httpclient = new DefaultHttpClient();
         HttpConnectionParams.setSoTimeout(
                 httpclient.getParams(),
                 Constant.TIME_OUT);
         HttpConnectionParams.setConnectionTimeout(
                 httpclient.getParams(),
                 Constant.TIME_OUT);
         httpclient.getParams().setParameter("http.useragent",
                 HomeFragment.USER_AGENT);
         try {
             HttpGet httpget = new HttpGet(urlImage);
             // Create a response handler
             ResponseHandler<byte[]> responseHandler = new ResponseHandler<byte[]>() {
                 public byte[] handleResponse(HttpResponse response)
                         throws ClientProtocolException, IOException {
                     final int status = response.getStatusLine().getStatusCode();
                     // Only 2xx responses yield bytes. Any other status throws
                     // ClientProtocolException to the image worker, which logs it.
                     if (status >= 200 && status < 300) {
                         final HttpEntity entity = response.getEntity();
                         return entity != null ? EntityUtils.toByteArray(entity) : null;
                     } else {
                         throw new ClientProtocolException(
                                 "Unexpected response status: " + status);
                     }
                 }

             };

             byte[] response = httpclient.execute(httpget, responseHandler);
             if (!savedPath.exists()) {
                 savedPath.createNewFile();
             }
             FileUtils.writeByteArrayToFile(savedPath, response);
         } finally {
             httpclient.getConnectionManager().shutdown();
         }
     }
    }

    /**
     * maxAgeTime is in milliseconds and is compared with each file's lastModified. For example,
     * 86400000 removes files older than one day.
     */
    public void deleteOldFile(long maxAgeTime) {
        deleteOldFile(this.storageDir, maxAgeTime);
    }

    /**
     * Only files directly in the folder are checked. When a file such as "abc.news" has expired,
     * the folder with its base name ("abc", holding that article's images) is deleted with it.
     * Image folders without a matching file are left in place.
     */
    private void deleteOldFile(File dir, long maxAgeTime) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                File child = new File(dir, children[i]);
                if (child.isFile()) {
                    long loadingDate = child.lastModified();
                    String imageDirName = FilenameUtils.removeExtension(child.getName());
                    File imageDir = new File(dir, imageDirName);
                    if (System.currentTimeMillis() - loadingDate > maxAgeTime) {
                        child.delete();
                        if (imageDir.isDirectory()) {
                            try {
                                FileUtils.deleteDirectory(imageDir);
                                Log.i("BEM", "detele folder " + imageDirName);
                            } catch (IOException e) {
                                Log.e("BEM", "get error when detele folder " + imageDirName);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes the whole tree, including storageDir itself. FileUtils.writeStringToFile creates
     * missing parent folders, so the next stored article recreates it.
     */
    public void deleteCacheDir() {
        deleteCacheDir(this.storageDir);
    }

    private void deleteCacheDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                File child = new File(dir, children[i]);
                if (child.isDirectory()) {
                    deleteCacheDir(child);
                    child.delete();
                } else
                    child.delete();
            }
            dir.delete();
        }
    }

    /**
     * Takes news requests in priority order, downloads each one and hands its images on. Any
     * number of these threads may share the queue.
     */
    private class NewsWorker extends Thread {

        @Override
        public void run() {
            while (mNewsActive.get()) {
                try {
                    Log.v("BEM", "START-NEWS======================");
                    Log.d("BEM", "waiting for taking news...");
                    final NewsInfo newsInfo = mNewsQueue.take();
                    // While the cache is over the limit, automatic downloads are dropped; opened
                    // articles and the end marker still go through.
                    if (getSizeofCacheDir() > mLimitedSize && newsInfo.priority < NewsInfo.PRIORITY_DETAIL
                            && !newsInfo.url.equals(FINISH_AUTO_NEWS)) {
                        Log.e("BEM", "EXCEED LIMITED SIZE");
                        // Dropping the id from the in-flight set lets a later getNews queue it
                        // again. For example, with a 50 MB limit and 60 MB on disk, a priority-1
                        // item is dropped, while a priority-500 item goes ahead.
                        down.remove(newsInfo.id);
                        continue;
                    }
                    Log.d("BEM", "priority: " + newsInfo.priority);
                    Log.d("BEM", "having taken news : " + newsInfo.url);
                    // The marker is forwarded behind the images already queued, so the broadcast
                    // fires only after those images have been taken from the FIFO.
                    if (newsInfo.url.equals(FINISH_AUTO_NEWS)) {
                        ImageInfo imageInfo = new ImageInfo(FINISH_AUTO_IMAGE);
                        mImageQueue.put(imageInfo);
                        continue;
                    } else if (!newsInfo.url.equals(NEWS_POISON_PILL)) {
                        DetailNewsJson detailNews = new DetailNewsJson(newsInfo.url);
                        // A timeout, missing content or a live article counts as a failure, so
                        // live news is never cached.
                        if (detailNews.IsTimeout ||
                                detailNews.detailNews.content == null ||
                                (detailNews.detailNews.isLiveNews)) {

                            Log.e("BEM", "error download news id-" + newsInfo.id + "-url-" + newsInfo.url);
                            if (newsInfo.newsListener != null) {
                                // Callbacks go through the main-thread Handler; newsInfo is final
                                // so that the Runnable can capture it.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        newsInfo.newsListener.onFailure(new Exception(), newsInfo);
                                    }
                                });
                            }
                            down.remove(newsInfo.id);
                        } else {
                            File newsFile = new File(storageDir, newsInfo.id + NEWS_EXTENSION);
                            try {
                                // If the write throws, the memory entry is skipped as well, yet
                                // the listener still gets onSuccess and the images are still
                                // queued.
                                FileUtils.writeStringToFile(newsFile, detailNews.jsonDownloaded, "UTF-8");
                                newsCache.put(newsInfo.id, detailNews.jsonDownloaded);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.i("BEM", "finish download news id-" + newsInfo.id + "-url-" + newsInfo.url);
                            if (newsInfo.newsListener != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        newsInfo.newsListener.onSuccess(newsInfo);
                                    }
                                });
                            }
                            putImageToQueue(detailNews, newsInfo);
                            // The id leaves the in-flight set only after the images are queued.
                            // Until then, a repeat getNews finds nothing to replace in the queue
                            // and returns null.
                            down.remove(newsInfo.id);
                        }
                    } else {
                        continue;
                    }

                } catch (InterruptedException e) {
                    // An interrupt does not end the thread. Only the flag check after taking an
                    // item does.
                    continue;
                }
                Log.v("BEM", "END-NEWS=======================");
            }
            Log.i("BEM", "exit thread news " + this.getName());
        }
    }

    private class ImageWorker extends Thread {

        @Override
        public void run() {
            ImageInfo imageInfo;
            while (mImageActive.get()) {
                try {
                    Log.v("BEM", "START-IMAGE======================");
                    Log.d("BEM", "waiting for taking image...");
                    imageInfo = mImageQueue.take();
                    Log.d("BEM", "having taken image :" + imageInfo.urlImage);
                    // The end marker turns into a broadcast on the app context once every image
                    // queued before it has been taken.
                    if (imageInfo.urlImage.equals(FINISH_AUTO_IMAGE)) {

                        Intent intent = new Intent("vn.vccorp.notify.cache");
                        mContext.sendBroadcast(intent);
                        continue;
                    } else if (!imageInfo.urlImage.equals(IMAGE_POISON_PILL)) {
                        // For example, storageDir/<newsId>/<md5 of url>.jpg, because ImageInfo
                        // defaults its extension to ".jpg".
                        File imageFile = new File(imageInfo.urlFile, imageInfo.id + imageInfo.extentsion);
                        if (!imageFile.exists()) {
                            try {
                                loadImageAndSave(imageInfo.urlImage, imageFile);
                                Log.i("BEM", "finish download image id-" + imageInfo.id + "-url-" + imageInfo.urlImage);
                                // Unlike the news callbacks, this one runs on the worker thread.
                                // An image that already exists gets no callback.
                                if (imageInfo.imageListener != null)
                                    imageInfo.imageListener.onSuccess(imageInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("BEM", "error download image id-" + imageInfo.id + "-url-" + imageInfo.urlImage);
                            }
                        } else {
                            Log.d("BEM", "exist image id-" + imageInfo.id + "-url-" + imageInfo.urlImage);
                        }
                    } else {
                        continue;
                    }
                } catch (InterruptedException e) {
                    continue;
                }
                Log.v("BEM", "END-IMAGE=======================");
            }
            Log.i("BEM", "exit thread image " + this.getName());
        }
    }
}
