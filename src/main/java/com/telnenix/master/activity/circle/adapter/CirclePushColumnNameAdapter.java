/*
 * Shows each selectable column name as one text row, with black text for the chosen entry and grey
 * for the rest.
 */
package com.telnenix.master.activity.circle.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.bean.CircleSelectColumnBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CirclePushColumnNameAdapter extends BaseQuickAdapter<CircleSelectColumnBean.DataBean, BaseViewHolder> {

    public CirclePushColumnNameAdapter(List<CircleSelectColumnBean.DataBean> data) {
        super(R.layout.item_circle_push_column_name, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull CircleSelectColumnBean.DataBean item) {
         TextView view = helper.getView(R.id.tv_name);
        view.setText(item.getTitle());
        // Only is_Select equal to 1 gets black text and every other value gets grey; both branches
        // set a colour so reused rows don't carry over the last item's state.
        if (item.getIs_Select() == 1) {
            view.setTextColor(Color.parseColor("#000000"));
        } else {
            view.setTextColor(Color.parseColor("#ff7c7c7c"));
        }
    }


}
