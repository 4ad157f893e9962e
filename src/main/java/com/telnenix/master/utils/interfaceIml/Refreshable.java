/*
 * Single-method contract for types that can be asked to refresh.
 */
package com.telnenix.master.utils.interfaceIml;

public interface Refreshable {
    void refresh();
}
