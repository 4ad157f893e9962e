/*
 * Callback that receives the id of the label the user picked.
 */
package com.telnenix.master.utils;

public interface LabelSelectListener {
    void onLabelSelected(String labelId);
}
