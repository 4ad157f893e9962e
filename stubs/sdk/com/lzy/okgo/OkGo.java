// Stand-in for OkGo (not served by any registry): holds the app's OkHttpClient and settings, and starts requests that go out through it.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private Handler delivery;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private int retryCount = 3;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Requests need no context here: files go where their callbacks say, and nothing is cached. */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public OkGo setCacheMode(CacheMode mode) {
        return this;
    }

    public OkGo setCacheTime(long time) {
        return this;
    }

    /** How often a request that timed out is sent again. */
    public OkGo setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public static <T> Request<T, Request> get(String url) {
        return new Request<>(HttpMethod.GET, url);
    }

    public static <T> Request<T, Request> post(String url) {
        return new Request<>(HttpMethod.POST, url);
    }

    public static <T> Request<T, Request> put(String url) {
        return new Request<>(HttpMethod.PUT, url);
    }

    public static <T> Request<T, Request> delete(String url) {
        return new Request<>(HttpMethod.DELETE, url);
    }

    public static <T> Request<T, Request> head(String url) {
        return new Request<>(HttpMethod.HEAD, url);
    }

    public static <T> Request<T, Request> patch(String url) {
        return new Request<>(HttpMethod.PATCH, url);
    }

    public static <T> Request<T, Request> options(String url) {
        return new Request<>(HttpMethod.OPTIONS, url);
    }

    public static <T> Request<T, Request> trace(String url) {
        return new Request<>(HttpMethod.TRACE, url);
    }
}
