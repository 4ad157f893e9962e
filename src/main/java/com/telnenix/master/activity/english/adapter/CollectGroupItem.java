package com.telnenix.master.activity.english.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 收藏单词组
 */
public class CollectGroupItem extends BaseExpandNode {
    private List<BaseNode> children;
    private String title;

    /**
     * children must not be null: CollectGroupProvider calls size() on the list that getChildNode() returns
     * unchanged.
     */
    public CollectGroupItem(List<BaseNode> children, String title) {
        this.children = children;
        this.title = title;
        setExpanded(false);
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return children;
    }

    public String getTitle() {
        return title;
    }


}
