/*
 * Callback pair for a component becoming shown or hidden.
 */
package com.telnenix.master.utils.interfaceIml;

public interface LifecycleListener {
    void onShow();

    void onHide();
}
