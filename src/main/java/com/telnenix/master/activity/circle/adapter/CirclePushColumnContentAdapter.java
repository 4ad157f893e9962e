/*
 * Outer adapter for a push-column screen. Each DataBean row shows its title and a nested vertical
 * list of its children, drawn by CirclePushColumnContentChildAdapter. A tap on a child is sent to
 * the ItemClickListener with two indexes, the outer row and the child position.
 */
package com.telnenix.master.activity.circle.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.bean.CircleChildColumnBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CirclePushColumnContentAdapter extends BaseQuickAdapter<CircleChildColumnBean.DataBean, BaseViewHolder> {

    /**
     * p is the outer row index minus one; position is the child's index inside that row's nested
     * list.
     */
    public interface  ItemClickListener{
        void  onItemClick(int p,int  position);
    }
    ItemClickListener itemClickListener;

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CirclePushColumnContentAdapter(List<CircleChildColumnBean.DataBean> data) {
        super(R.layout.item_circle_push_column_content, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull CircleChildColumnBean.DataBean item) {
        TextView textView = helper.getView(R.id.tv_content_title);
        textView.setText(item.getTitle());
        RecyclerView recyclerView = helper.getView(R.id.rv_content_child);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new child adapter and layout manager are made on each bind, so the nested list always
        // matches this item's current children.
        BaseQuickAdapter<CircleChildColumnBean.DataBean.ChildrenBean, BaseViewHolder> adapter = new CirclePushColumnContentChildAdapter(item.getChildren());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // One is subtracted from the holder's adapter position, so a row at position 3 is
                // reported as 2; the listener must be set before any tap, or this throws.
                itemClickListener.onItemClick(helper.getAdapterPosition()-1, position);
            }
        });
    }


}
