/*
 * Declares the one hook that RecyleAdapter calls to build or refill a page view, so other slider
 * layouts can be plugged in.
 */
package cn.dalvavex.infiniteindicator.recycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dalvavex.infiniteindicator.ImageLoader;
import cn.dalvavex.infiniteindicator.OnPageClickListener;
import cn.dalvavex.infiniteindicator.Page;

/**
 * 用来创建轮播视图。
 */
public interface SliderViewCreator {
    View getView(Context context, int position, Page slider, ImageLoader imageLoader, OnPageClickListener clickListener,
                 View convertView, ViewGroup container, int theme);
}
