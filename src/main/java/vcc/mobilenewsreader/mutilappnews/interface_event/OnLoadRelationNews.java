/*
 * Has a single method, so Kotlin callers can pass a lambda for the result.
 */
package vcc.mobilenewsreader.mutilappnews.interface_event;

import java.util.List;

import vcc.mobilenewsreader.mutilappnews.model.NewsRelation;

/** The related news of an item, once loaded (empty when the call failed). */
public interface OnLoadRelationNews {
    void onLoadFinish(List<NewsRelation> datas);
}
