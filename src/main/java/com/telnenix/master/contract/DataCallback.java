package com.telnenix.master.contract;

/**
 * Same as VersionCallbacks.DataCallback.
 */
public interface DataCallback<T> extends VersionCallbacks.DataCallback<T> {
}
