/*
 * Shows one image per string item in a multi-type RecyclerView list, inflating layout_split_img
 * and loading the string into its R.id.imgs ImageView with Glide.
 */
package com.telnenix.master.activity.Subjective.provider;

import android.content.Context;
import androidx.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.BaseViewProvider;

/**
 * describe ：主观题图片数据ViewProvider
 */

public class SplitProvider extends BaseViewProvider<String> {

    public SplitProvider(@NonNull Context context) {
        super(context, R.layout.layout_split_img);
    }

    /**
     * Left empty, so a refresh bind leaves the image as it is; only onBindView loads one.
     */
    @Override
    public void onBindRefreshView(RecyclerViewHolder holder, String bean, int position) {

    }

    @Override
    public void onBindView(RecyclerViewHolder holder, String bean, int position) {
        ImageView img = holder.get(R.id.imgs);

        // Glide loads asynchronously and replaces any earlier request on this recycled ImageView,
        // so a reused row cannot keep showing the previous item's image.
        Glide.with(mContext)
                .load(bean)
                .into(img);
    }
}
