/*
 * Callback interface with two methods: one takes a URL, one takes nothing.
 */
package vcc.mobilenewsreader.listener;

public interface IBackListener {

	void onBackUrl(String url);

	void onPopUrl();
}
