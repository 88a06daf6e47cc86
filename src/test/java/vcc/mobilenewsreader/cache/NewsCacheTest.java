/*
 * Exercises NewsCache against the OldReaderBackend server. Each test builds a cache under its own
 * storage name and queues NewsInfo jobs with getNews. Every listener callback is recorded as "ok
 * <url>" or "failed <url>" in one shared list, so the list order is the order in which callbacks
 * arrived. Assertions run only after OldReaderBackend.waitFor sees the expected entries, and each
 * test ends with shutdown.
 */
package vcc.mobilenewsreader.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import vcc.mobilenewsreader.OldReaderBackend;
import vcc.mobilenewsreader.utils.Md5FileNameGenerator;

@RunWith(RobolectricTestRunner.class)
public class NewsCacheTest {

	/**
	 * The id is Md5FileNameGenerator's name for the URL. The first test looks for that same name
	 * plus .news in the storage directory.
	 */
	private NewsInfo job(String url, int priority, final List<String> results) {
		NewsInfo info = new NewsInfo(url, priority);
		info.id = Md5FileNameGenerator.generate(url);
		info.newsListener = new NewsListener() {
			@Override
			public void onSuccess(NewsInfo newsInfo) {
				results.add("ok " + newsInfo.url);
			}

			@Override
			public void onFailure(Throwable error, NewsInfo newsInfo) {
				results.add("failed " + newsInfo.url);
			}
		};
		return info;
	}

	@Test
	public void overItsLimitItDropsAutomaticDownloadsButServesOpenedArticles() throws Exception {
		Backend backend = OldReaderBackend.get();
		NewsCache cache = new NewsCache(RuntimeEnvironment.getApplication(), "limit_test", 1, 1, 10, 0);
		// A one-character file is written into the storage directory before any job, so the cache
		// already holds data when the jobs arrive.
		File big = new File(cache.getStorageDir(), "old.news");
		big.getParentFile().mkdirs();
		org.apache.commons.io.FileUtils.writeStringToFile(big, "x", "UTF-8");
		final List<String> results = new ArrayList<String>();
		String auto = backend.url() + "/genk/internet/mang-5g.chn";
		String opened = backend.url() + "/genk/mobile/dien-thoai-moi.chn";
		// Only the first callback is awaited. The detail-priority job must report success first,
		// and the default-priority job must leave no cached file.
		cache.getNews(job(auto, NewsInfo.PRIORITY_DEFAULT, results));
		cache.getNews(job(opened, NewsInfo.PRIORITY_DETAIL, results));
		OldReaderBackend.waitFor(() -> !results.isEmpty());
		assertEquals("ok " + opened, results.get(0));
		assertFalse(new File(cache.getStorageDir(), Md5FileNameGenerator.generate(auto) + ".news").exists());
		cache.shutdown();
	}

	@Test
	public void aLiveOrMissingArticleFails() throws Exception {
		Backend backend = OldReaderBackend.get();
		NewsCache cache = new NewsCache(RuntimeEnvironment.getApplication(), "fail_test", 1, 1, 10, Long.MAX_VALUE);
		final List<String> results = new ArrayList<String>();
		// A live article and a URL the backend doesn't serve must both fail, and the failures must
		// be reported in the order the jobs were queued.
		cache.getNews(job(backend.url() + "/genk/kham-pha/truc-tiep.chn", NewsInfo.PRIORITY_DETAIL, results));
		cache.getNews(job(backend.url() + "/genk/khong-co.chn", NewsInfo.PRIORITY_DETAIL, results));
		OldReaderBackend.waitFor(() -> results.size() == 2);
		assertEquals("failed " + backend.url() + "/genk/kham-pha/truc-tiep.chn", results.get(0));
		assertEquals("failed " + backend.url() + "/genk/khong-co.chn", results.get(1));
		cache.shutdown();
	}
}
