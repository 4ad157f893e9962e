/*
 * Lists themes in the same row layout as the own-column list, showing each title and marking the
 * selected one through the text view's background.
 */
package com.telnenix.master.activity.circle.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.circle.bean.CircleThemeBean;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class CircleSubjectsAdapter extends BaseQuickAdapter<CircleThemeBean, BaseViewHolder> {

    public CircleSubjectsAdapter(ArrayList<CircleThemeBean> data) {
        super(R.layout.item_my_column, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull CircleThemeBean item) {
        TextView textView=helper.getView(R.id.tv_content);
        textView.setText(item.getTitle());

        // A selected value of 1 picks the highlighted background and any other value the plain
        // one; setting it in both branches resets recycled rows.
        if(1==item.getSelected()){
            textView.setBackgroundResource(R.drawable.f8d930_5);
        }else{
            textView.setBackgroundResource(R.drawable.f6f6f6_5);
        }
    }
}
