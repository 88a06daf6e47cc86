/*
 * Adapts an Rx subscriber to three callbacks. onFinish runs once when the stream ends, whether it
 * ends by error or by completion.
 */
package vcc.mobilenewsreader.mutilappnews.service;

import rx.Subscriber;

/**
 * The answer of one call: onSuccess with the model or onFailure with the error text, then
 * onFinish.
 */
public abstract class ApiCallback<M> extends Subscriber<M> {

    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    @Override
    public void onError(Throwable e) {
        // A throwable without a message reaches onFailure as the text "null".
        onFailure(String.valueOf(e.getMessage()));
        onFinish();
    }

    @Override
    public void onNext(M model) {
        onSuccess(model);
    }

    @Override
    public void onCompleted() {
        onFinish();
    }
}
