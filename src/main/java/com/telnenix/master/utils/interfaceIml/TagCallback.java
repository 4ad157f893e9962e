/*
 * Tag-list callback. onTagsLoaded forwards to onSelected by default, and onSelected itself does
 * nothing, so implementers may override either one.
 */
package com.telnenix.master.utils.interfaceIml;

import com.telnenix.master.bean.BiaoqianBeab;

import java.util.List;

public interface TagCallback {
    default void onTagsLoaded(List<BiaoqianBeab.DataBean> tags, boolean changed) {
        onSelected(tags, changed);
    }

    default void onSelected(List<BiaoqianBeab.DataBean> tags, boolean changed) {
    }
}
