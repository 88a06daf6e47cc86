/*
 * Event carrying the id of a deleted article; the id is fixed when the event is built.
 */
package vcc.mobilenewsreader.mutilappnews.eventbus;

/** The server deleted an article: remove it from the lists. */
public class DeletePost {
    private final String newsId;

    public DeletePost(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsId() {
        return newsId;
    }
}
