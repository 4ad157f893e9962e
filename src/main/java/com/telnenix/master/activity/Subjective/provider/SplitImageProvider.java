/*
 * Shows each String item as an image, loaded by Glide into the imgs view of the layout_split_img
 * row, using the context passed to the constructor; item clicks do nothing.
 */
package com.telnenix.master.activity.Subjective.provider;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.utils.recyclerview.adapter.base.RecyclerViewHolder;
import com.telnenix.master.utils.recyclerview.adapter.multitype.ItemViewBinder;

public class SplitImageProvider extends ItemViewBinder<String> {

    public SplitImageProvider(@NonNull Context context) {
        super(context, R.layout.layout_split_img);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, String item, int position) {
        ImageView imageView = (ImageView) holder.findView(R.id.imgs);
        Glide.with(context).load(item).into(imageView);
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, String item, int position) {

    }
}
