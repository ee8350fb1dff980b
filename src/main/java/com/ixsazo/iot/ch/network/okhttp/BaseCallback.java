/*
 * Defines the callback steps that OkHttpHelper drives for one request: onRequestBefore first, then
 * exactly one of onFailure, onError or onSuccess.
 */
package com.ixsazo.iot.ch.network.okhttp;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求回调，全部在主线程执行
 */
public abstract class BaseCallback<T> {

    public abstract void onRequestBefore();

    public abstract void onFailure(Request request, Exception e);

    public abstract void onSuccess(Response response, T result);

    public abstract void onError(Response response, int code, Exception e);
}
