/*
 * Draws each child entry of a push column as one text line with its title, coloured to mark
 * whether it is selected.
 */
package com.telnenix.master.activity.circle.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.bean.CircleChildColumnBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CirclePushColumnContentChildAdapter extends BaseQuickAdapter<CircleChildColumnBean.DataBean.ChildrenBean, BaseViewHolder> {

    public CirclePushColumnContentChildAdapter(List<CircleChildColumnBean.DataBean.ChildrenBean> data) {
        super(R.layout.item_circle_push_content, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull CircleChildColumnBean.DataBean.ChildrenBean item) {
        TextView view =  helper.getView(R.id.tv_content);
        view.setText(item.getTitle());
        // Only a flag of exactly 1 gets the red accent, and any other value, 0 included, gets
        // grey; both branches set a colour so a recycled row never keeps the last state.
        if (item.getIs_Select() == 1) {
            view.setTextColor(Color.parseColor("#F24E3F"));
        } else {
            view.setTextColor(Color.parseColor("#ff7c7c7c"));
        }
    }


}
