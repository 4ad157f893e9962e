/*
 * Binds each membership privilege to a row that shows its label as text and its image, loaded
 * through Glide into a circular image view.
 */
package com.telnenix.master.adapter;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.bean.MemPurchasrBean;
import com.telnenix.master.widget.CircleImageView;

/**
 * Each privilege row shows its label and image. New RequestOptions are built on every bind, with
 * icon_vip_big_default passed to both error and placeholder.
 */
public class MemDetailAdapter extends BaseQuickAdapter<MemPurchasrBean.DataBean.PrivilegeBean, BaseViewHolder> {

    /**
     * Every row inflates layout_memdetal_item, whose img and name views convert fills.
     */
    public MemDetailAdapter() {
        super(R.layout.layout_memdetal_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemPurchasrBean.DataBean.PrivilegeBean item) {
        CircleImageView img=helper.getView(R.id.img);
        TextView name=helper.getView(R.id.name);
        name.setText(item.getLabel());
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_vip_big_default)
                .placeholder(R.mipmap.icon_vip_big_default).skipMemoryCache(true)
                ;
        // Because of skipMemoryCache, each bind reloads the image instead of reusing Glide's
        // in-memory cache.
        Glide.with(getContext())
                .load(item.getImg())
                .apply(options)
                .into(img);
    }
}
