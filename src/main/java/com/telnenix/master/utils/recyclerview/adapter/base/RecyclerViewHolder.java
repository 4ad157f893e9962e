/*
 * RecyclerView holder that wraps one item view and memoizes child lookups by view id, with helpers
 * to set click listeners and text on children.
 */
package com.telnenix.master.utils.recyclerview.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private final SparseArray<View> viewCache = new SparseArray<View>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // Overrides whatever layout params the view was inflated with: full parent width, height
        // wrapping content.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A stored null reads the same as a missing entry, so an id absent from the layout is searched
     * again on each call; the unchecked cast fails at the caller if the view is not of the
     * expected type.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findCachedView(int id) {
        View v = viewCache.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            viewCache.put(id, v);
        }
        return (T) v;
    }

    /**
     * 下面列举了一些。需要什么功能，自己扩展即可
     */

    /**
     * 查找控件
     */
    public <T extends View> T findView(int id) {
        return findCachedView(id);
    }

    public <T extends View> T get(int id) {
        return findCachedView(id);
    }

    /**
     * 获取整个item布局
     */
    public View getItemView(){
        return itemView;
    }

    /**
     * 统一设置了点击事件，哪个控件id需要，传进去就可以
     */
    public void setClickListeners(View.OnClickListener listener, @IdRes int... ids) {
       if (ids==null){
           return;
       }
        for (@IdRes int id : ids) {
            findView(id).setOnClickListener(listener);
        }
        
    }
    /**
     * item控件设置值
     */
    public void setText(int id, String content) {
        TextView textView = findView(id);
        textView.setText(content);
    }
}
