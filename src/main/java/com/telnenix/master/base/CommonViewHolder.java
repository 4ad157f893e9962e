package com.telnenix.master.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Inflates one layout and caches child lookups by ID.
 */
public class CommonViewHolder {

    private View itemView = null;
    private SparseArray<View> views = null;

    /**
     * 构造函数
     *
     * @param inflater view布局
     * @param parent   父布局
     * @param layoutId 布局ID
     */
    public CommonViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        this.views = new SparseArray<View>();
        // With attachToRoot false, the parent's layout params apply, but the view is not added to
        // the parent.
        this.itemView = inflater.inflate(layoutId, parent, false);
    }

    /**
     * 查询某一个控件
     *
     * @param id 控件ID
     * @param <T>
     * @return
     */
    public <T extends View> T findView(int id) {
        View view = this.views.get(id);
        // An ID that is not found caches null, so it is searched again on every call.
        if (view == null) {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }
        // Unchecked cast: a wrong T only fails with ClassCastException where the caller uses the
        // result.
        return (T) view;
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    /**
     * 获取适配器需要返回的View
     *
     * @return
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * 加载网络图片
     *
     * @param context  上下文
     * @param url      图片URL
     * @param resId    图片控件ID
     */
    public void loadImage(Context context, String url, int resId) {
        ImageView imageView = findView(resId);
        com.bumptech.glide.Glide.with(context).load(url).into(imageView);
    }

    /**
     * 给子控件设置相同的点击事件
     *
     * @param listener 点击事件
     * @param views    控件IDs
     */
    public void setOnClickListeners(View.OnClickListener listener, int... views) {
        // A null ID array is ignored. An ID missing from the layout throws NullPointerException.
        if (views == null) return;
        for (int view : views)
            findView(view).setOnClickListener(listener);
    }


    /**
     * 给TextView设置文本
     *
     * @param resId TextView控件ID
     * @param text  赋值文本
     * @return true 赋值成功. false 赋值失败
     */
    public boolean setText(@NonNull int resId, CharSequence text) {
        // Same as trySetText, with the arguments in reverse order.
        return trySetText(text, resId);
    }

    /**
     * 尽量去给TextView设置文本
     *
     * @param text TextView控件的文本
     * @param id   TextView控件的id
     * @return
     */
    public boolean trySetText(CharSequence text, @NonNull int id) {
        // A missing ID or a non-TextView returns false instead of throwing.
        try {
            TextView v = (TextView) findView(id);
            v.setText(text);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
