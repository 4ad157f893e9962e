/*
 * Callback reporting the index of a selected item as an int.
 */
package com.telnenix.master.utils.interfaceIml;

public interface IndexListener {
    void onIndexSelected(int index);
}
