/*
 * Wraps one inflated list row and caches its child views by id, so repeated binds skip
 * findViewById. The holder is stored as the row's tag. create() reads it back when a recycled row
 * is passed in and updates its position. The setters return the holder, so calls can be chained.
 */
package com.telnenix.master.activity.purchase.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;

public class CommViewHolder {
    private int position;
    private SparseArray<View> views;
    private View convertView;

    public CommViewHolder(Context context, ViewGroup parent,int layoutId, int position){
        this.position = position;
        this.views = new SparseArray<>();
        convertView = LayoutInflater.from(context).inflate(layoutId,parent,false);
        // The tag links the row to this holder, which is how create() finds the holder again when
        // the row is recycled.
        convertView.setTag(this);
    }
    public static CommViewHolder create(Context context,View convertView,ViewGroup parent,int layoutId,int position){
        if(convertView == null){
            return new CommViewHolder(context,parent,layoutId,position);
        }else{
            // A non-null convertView must have been built by this class, because its tag is cast
            // to CommViewHolder without a check.
            CommViewHolder holder = (CommViewHolder)convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    public View getConvertView() {
        return convertView;
    }

    public <T extends View>T findView(int viewId){
        View view = views.get(viewId);
        // The first lookup of an id searches the row and stores the result. A null result is
        // stored too, so an id missing from the layout is searched again on each call.
        if(view == null){
            view = convertView.findViewById(viewId);
            views.put(viewId,view);
        }
        // Unchecked cast: the caller's target type decides T, and a wrong type fails with
        // ClassCastException where the result is used.
        return (T)view;
    }

    public CommViewHolder setImageWithPlaceholder(int viewId, String imageUrl) {
        ImageView imageView = findView(viewId);
        // The default drawable shows while loading, and fallback shows the same drawable when
        // imageUrl is null.
        Glide.with(imageView.getContext()).load(imageUrl).placeholder(R.drawable.homepage_bottom_personal_center_default).fallback(R.drawable.homepage_bottom_personal_center_default).into(imageView);
        // 设置图片
        return this;
    }
    public CommViewHolder setImage(int viewId, String imageUrl) {
        ImageView imageView = findView(viewId);
        Glide.with(imageView.getContext()).load(imageUrl).into(imageView);
        // 设置图片
        return this;
    }
    public CommViewHolder setText(int viewId, CharSequence text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }

    /**
     * This delegates to setImage, so it loads the image with no placeholder.
     */
    public CommViewHolder setImageUrl(int viewId, String imageUrl) {
        return setImage(viewId, imageUrl);
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }
}
