/*
 * Binds each ChoiceBean.DataBean to a layout_register_item row that shows its name, and passes a
 * tap on that name to an OnChoiceListener as the item's id and name. The listener sits in a public
 * field that is read only when a tap happens, so a listener replaced through setListener after
 * binding still receives later taps.
 */
package com.telnenix.master.activity.rank.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.rank.bean.ChoiceBean;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

public class ChoiceAdapter extends ItemViewBinder<ChoiceBean.DataBean> {

    public OnChoiceListener listener;

    public ChoiceAdapter(@NonNull Context mContext, OnChoiceListener listener) {
        super(mContext, R.layout.layout_register_item);
        this.listener = listener;
    }

    public ChoiceAdapter.OnChoiceListener getListener() {
        return listener;
    }

    @Override
    public void convertItem(RecyclerViewHolder viewHolder, final ChoiceBean.DataBean item, int position) {
        TextView mTv = viewHolder.findView(R.id.tv_register_select);
        mTv.setText(item.getName());
        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, not at bind time, so a listener must be set
                // before any row is tapped.
                listener.onChoiceSelected(item.getId(),item.getName());
            }
        });
    }

    @Override
    public void onItemIgnored(RecyclerViewHolder viewHolder, ChoiceBean.DataBean item, int position) {

    }


    public void setListener(ChoiceAdapter.OnChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Callers get the raw id and display name of the tapped entry; ChoiceActivity uses them either
     * to open the next level or to return a result.
     */
    public static interface OnChoiceListener {
        public void onChoiceSelected(String id, String name);

    }

}
