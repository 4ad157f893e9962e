/*
 * Binds the label list to a three-column grid in onCreate, where taps edit the items in place and
 * set a flag, and confirm closes the popup before reporting the list and the flag to
 * TagCallback.onTagsLoaded.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.telnenix.master.R;
import com.telnenix.master.bean.BiaoqianBeab;
import com.telnenix.master.utils.interfaceIml.TagCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a question's labels: a tap toggles user_label between "1" and "0"; confirm
 * hands the list back with whether anything changed.
 */
public class LabelPopWindow extends BottomPopupView {

    /**
     * The caller's own list, not a copy, so toggles change the caller's items even if confirm is
     * never pressed; null becomes an empty list.
     */
    private final List<BiaoqianBeab.DataBean> labels;
    private final TagCallback callback;
    /**
     * Set by any tap and never cleared, so tapping a label twice still reports a change.
     */
    private boolean changed;

    public LabelPopWindow(@NonNull Context context, List<BiaoqianBeab.DataBean> labels, TagCallback callback) {
        super(context);
        this.labels = labels == null ? new ArrayList<BiaoqianBeab.DataBean>() : labels;
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_label_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        final BaseQuickAdapter<BiaoqianBeab.DataBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<BiaoqianBeab.DataBean, BaseViewHolder>(R.layout.item_label_pop, labels) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, BiaoqianBeab.DataBean item) {
                        holder.setText(R.id.label, item.getLabel() + " " + item.getCount());
                        // Selected state, and so the cell's look, follows user_label being exactly
                        // "1".
                        holder.itemView.setSelected("1".equals(item.getUser_label()));
                    }
                };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int position) {
                BiaoqianBeab.DataBean item = labels.get(position);
                // Any value other than "1", null included, becomes "1"; "1" becomes "0".
                item.setUser_label("1".equals(item.getUser_label()) ? "0" : "1");
                changed = true;
                // Rebinds only the tapped cell so its selected state and text refresh.
                adapter.notifyItemChanged(position);
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then calls back; without a callback confirm only closes.
                dismiss();
                if (callback != null) {
                    callback.onTagsLoaded(labels, changed);
                }
            }
        });
    }
}
