/*
 * Center popup that lists the name of each EntransImatBean.DataBean and reports which one was
 * tapped. The list comes in through the constructor and is bound in onCreate. A tap calls the
 * listener with that row's index in the list and then dismisses the popup.
 */
package com.telnenix.master.activity.rank.pop;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.activity.rank.bean.EntransImatBean;
import com.telnenix.master.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.master.utils.recyclerview.adapter.base.CommViewHolder;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class SelectPopWindow extends CenterPopupView {
    public List<EntransImatBean.DataBean> data = new ArrayList<>();
    public SelectPopWindow(@NonNull Context context, List<EntransImatBean.DataBean> paramBeans, ItemClickListener itemClickListener) {
        super(context);
        data = paramBeans;
        this.itemClickListener = itemClickListener;
    }

    public ItemClickListener getOnClickItem() {
        return itemClickListener;
    }

    public void setOnClickItem(ItemClickListener onClickItem) {
        this.itemClickListener = onClickItem;
    }

    /**
     * Read at tap time, so a listener set through setOnClickItem after construction replaces the
     * constructor's one for later taps.
     */
    public ItemClickListener itemClickListener;

    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_select_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ListView listView = (ListView) findViewById(R.id.listview);
        // Each row uses layout_register_item, and the click is set on the name's text view rather
        // than on the whole row.
        listView.setAdapter(new CommAdapter<EntransImatBean.DataBean>(data, getContext(), R.layout.layout_register_item) {
            @Override
            protected void convert(CommViewHolder holder, EntransImatBean.DataBean paramT, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_register_select);
                textView.setText(paramT.getName());
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss and gets the index into data, so the
                        // caller can use data.get(position).
                        itemClickListener.onItemClick(position);
                        SelectPopWindow.this.dismiss();
                    }
                });
            }
        });

    }


}
