/*
 * Builds the default slider page. It inflates simple_slider_view only when no recycled view is
 * given, and caches both image views in a ViewHolder stored as the view's tag. On every call it
 * resets the image size, applies the theme, attaches the click listener if one is given, and asks
 * the image loader to fill the image from the page's data.
 */
package cn.dalvavex.infiniteindicator.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalvavex.infiniteindicator.ImageLoader;
import cn.dalvavex.infiniteindicator.OnPageClickListener;
import cn.dalvavex.infiniteindicator.Page;
import cn.dalvavex.infiniteindicator.R;
import cn.dalvavex.infiniteindicator.ScreenUtils;

/**
 * Default Slider
 */
public class SimpleSliderViewCreator implements SliderViewCreator {

    @Override
    public View getView(Context context, final int position, final Page slider, ImageLoader imageLoader, final OnPageClickListener
            clickListener, View convertView, ViewGroup container, int theme) {
        final ViewHolder holder;

        if (convertView != null) {
            // A recycled view is assumed to carry a ViewHolder tag set by this method; otherwise
            // this cast fails or yields null.
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_slider_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if(holder.imageView != null) {
            holder.imageView.setmTheme(theme);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            ViewGroup.LayoutParams vgp =  holder.imageView.getLayoutParams();
            // Width is pinned to the screen width with a wrapped height, and the height is capped
            // at five screen widths. A 1080-pixel-wide screen therefore allows images up to 5400
            // pixels tall.
            vgp.width = screenWidth;
            vgp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.imageView.setLayoutParams(vgp);
            holder.imageView.setMaxWidth(screenWidth);// 设置最大宽度
            holder.imageView.setMaxHeight(screenWidth * 5);
            if (slider.type.equals("video")){
                holder.playButton.setVisibility(View.GONE);
            }else {
                holder.playButton.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind so that a reused view reports its current
            // position and page, not those of its earlier use.
            if(clickListener != null) {
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onPageClick(position, slider);
                    }
                });
            }

            if(imageLoader != null) {
                imageLoader.load(context, holder.imageView, slider.data);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        final SkinGrakImagView imageView;
        SkinGrakImagView playButton;

        public ViewHolder(View view){
            imageView = (SkinGrakImagView) view.findViewById(R.id.slider_image);
            playButton = (SkinGrakImagView) view.findViewById(R.id.iv_play);
        }
    }
}
