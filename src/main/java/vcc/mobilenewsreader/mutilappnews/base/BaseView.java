/*
 * The loading-indicator calls a screen offers to its presenter.
 */
package vcc.mobilenewsreader.mutilappnews.base;

public interface BaseView {
    void showLoading();

    void hideLoading();
}
