// Stand-in for OkGo's CallAdapter (not served by any registry): turns a prepared request into another call type.
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, R> {
    R adapt(Request<T, ?> request);
}
