/*
 * Callbacks with empty defaults for a news download; NewsCache posts them on the main thread.
 */
package vcc.mobilenewsreader.cache;

public class NewsListener {
    public void onSuccess(NewsInfo newsInfo){}
    public void onFailure(Throwable error, NewsInfo newsInfo){}
}
