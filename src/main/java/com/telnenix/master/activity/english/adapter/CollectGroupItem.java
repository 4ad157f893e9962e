package com.telnenix.master.activity.english.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.e.d.a;
import com.chad.library.adapter.base.e.d.b;

import java.util.List;

/**
 * 收藏单词组
 */
public class CollectGroupItem extends a {
    private List<b> children;
    private String title;

    /**
     * children must not be null: CollectGroupProvider calls size() on the list that a() returns
     * unchanged.
     */
    public CollectGroupItem(List<b> children, String title) {
        this.children = children;
        this.title = title;
        c(false);
    }

    @Nullable
    @Override
    public List<b> a() {
        return children;
    }

    public String getTitle() {
        return title;
    }


}
