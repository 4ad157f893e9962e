// Stand-in for Easemob's EMCallBack (the served client's core is native code that doesn't load on the JVM): the answer of an in-memory chat call.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
