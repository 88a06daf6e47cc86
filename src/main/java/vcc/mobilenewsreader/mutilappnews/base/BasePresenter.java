/*
 * attachView stores the view. addSubscription starts each call on the I/O scheduler and delivers
 * its results on the main looper. It keeps every subscription in one CompositeSubscription,
 * created on first use. detachView clears the view and unsubscribes all kept calls at once, so
 * getMvpView returns null between a detach and the next attach.
 */
package vcc.mobilenewsreader.mutilappnews.base;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A presenter holds its view and the calls it has started; the calls run on the I/O threads and
 * answer on the main thread.
 */
public class BasePresenter<V> {
    protected V mvpView;
    private CompositeSubscription compositeSubscription;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        this.mvpView = null;
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            compositeSubscription.unsubscribe();
        }
    }

    public V getMvpView() {
        return mvpView;
    }

    public <T> void addSubscription(Observable<T> observable, Subscriber<? super T> subscriber) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        // Handler.post serves as the executor, so every onNext, onError and onCompleted is queued
        // on the main thread's message loop.
        Handler main = new Handler(Looper.getMainLooper());
        compositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(main::post))
                .subscribe(subscriber));
    }
}
