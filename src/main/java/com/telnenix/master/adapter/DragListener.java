/*
 * Callback pair reporting two boolean states: deletion and active dragging.
 */
package com.telnenix.master.adapter;

public interface DragListener {

    void deleteState(boolean delete);

    void dragState(boolean active);

}
