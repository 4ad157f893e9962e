/*
 * Tree adapter for collected words with two kinds of rows, group headers and word entries. Each
 * kind has its own node provider, and the word provider gets the popup action listener.
 */
package com.telnenix.master.activity.english.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.telnenix.master.activity.english.pop.WordPopupActions;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EnglishWordCollectAdapter extends BaseNodeAdapter {

    public static final int TYPE_EXTRA = 110;

    public EnglishWordCollectAdapter(WordPopupActions listener) {
        super();
        addNodeProvider(new CollectGroupProvider());
        addNodeProvider(new WordCollectProvider(listener));
    }

    @Override
    protected int getItemType(@NotNull List<? extends BaseNode> data, int position) {
        // Maps each node by class: a group is type 1, a word is type 2, and any other node gets
        // -1.
        BaseNode item = data.get(position);
        if (item instanceof CollectGroupItem) {
            return 1;
        } else if (item instanceof WordCollectItem) {
            return 2;
        }
        return -1;
    }
}
