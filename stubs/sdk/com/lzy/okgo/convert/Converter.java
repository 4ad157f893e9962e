// Stand-in for OkGo's Converter (not served by any registry): turns an OkHttp response into the body a request yields.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
