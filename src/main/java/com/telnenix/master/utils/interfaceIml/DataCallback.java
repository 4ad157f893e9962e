/*
 * Callback that receives one string result through onData.
 */
package com.telnenix.master.utils.interfaceIml;

public interface DataCallback {
    void onData(String data);
}
