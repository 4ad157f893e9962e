/*
 * Single no-argument callback, invoked when some work completes.
 */
package com.telnenix.master.utils.interfaceIml;

public interface SimpleCallback {
    void onComplete();
}
