/*
 * Wraps one word bean as a leaf node in the collection list; it has no children, and
 * WordCollectProvider draws it.
 */
package com.telnenix.master.activity.english.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.telnenix.master.bean.EnglistWordListBean;

import java.util.List;

/**
 * 收藏单词项
 */
public class WordCollectItem extends BaseExpandNode {
    private EnglistWordListBean.DataDTO.WordListDTO wordItem;

    public WordCollectItem(EnglistWordListBean.DataDTO.WordListDTO wordItem) {
        this.wordItem = wordItem;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Null marks the node as having no children, so it has nothing to expand.
        return null;
    }

    public EnglistWordListBean.DataDTO.WordListDTO getWordItem() {
        return wordItem;
    }

}
