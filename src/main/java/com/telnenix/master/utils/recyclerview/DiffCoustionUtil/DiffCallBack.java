/*
 * DiffUtil callback comparing two lists held by reference, with a null list counted as empty.
 */
package com.telnenix.master.utils.recyclerview.DiffCoustionUtil;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * RecyclerView数据对比的实现类
 */

public class DiffCallBack<T> extends DiffUtil.Callback{
    private List<T> oldList;
    private List<T> newList;
    public DiffCallBack(List<T> oldList, List<T> newList){
        this.oldList = oldList;
        this.newList = newList;
    }


    //旧数据的长度
    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }

    //新数据的长度
    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    //是否相同的Item
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Uses equals for identity, the same test as areContentsTheSame, so a changed item is seen
        // as a removal plus an insertion rather than as a change.
        return oldList.get(oldItemPosition).equals( newList.get(newItemPosition));
    }

    //是否内容相同
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals( newList.get(newItemPosition));
    }


}
