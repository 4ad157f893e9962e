// Stand-in for Easemob's EMValueCallBack: the answer of an in-memory chat call that returns a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
