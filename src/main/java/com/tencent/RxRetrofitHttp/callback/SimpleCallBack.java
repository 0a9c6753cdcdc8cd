package com.tencent.RxRetrofitHttp.callback;

import com.tencent.RxRetrofitHttp.exception.ApiException;

/**
 * Receives a request's outcome on the main thread: the response body, or the failure.
 */
public abstract class SimpleCallBack<T> {

    /**
     * Gets the response body, a String, for a status under 400.
     */
    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}
