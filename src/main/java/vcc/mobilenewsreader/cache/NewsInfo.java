/*
 * Queued news request. compareTo returns another.priority minus this.priority, so higher values
 * come out of the PriorityBlockingQueue first. For example, PRIORITY_DETAIL (500) comes before
 * PRIORITY_DEFAULT (1), which comes before PRIORITY_NOTIFY (0). PRIORITY_SHUTDOWN ties with
 * PRIORITY_DETAIL.
 */
package vcc.mobilenewsreader.cache;

public class NewsInfo implements Comparable<NewsInfo>{
    public String url;
    public String[] images;
    public String content;
    public String id;
    public NewsListener newsListener;
    public boolean allowLoadImages;
    public int priority = PRIORITY_DEFAULT;
    public static int PRIORITY_DEFAULT = 1;
    public static int PRIORITY_NOTIFY = 0;
    public static int PRIORITY_DETAIL = 500;
    public static int PRIORITY_SHUTDOWN = 500;

    public NewsInfo(String _url){
        this.url = _url;
    }
    public NewsInfo(String _url, int _priority){
        this.url = _url;
        this.priority = _priority;
    }

    @Override
    public int compareTo(NewsInfo another) {
        return another.priority - this.priority;
    }
}
