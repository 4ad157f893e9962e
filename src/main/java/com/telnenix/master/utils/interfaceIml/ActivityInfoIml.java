/*
 * Callback contract for handing one text message to an implementer.
 */
package com.telnenix.master.utils.interfaceIml;

public interface ActivityInfoIml {
    void mActivityInfoListener(String message);
}
