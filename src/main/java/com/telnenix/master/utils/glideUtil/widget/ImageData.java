/*
 * Holds an image's url, caption text, start point, display size and real size; from fills a given
 * instance's start point and size from a PointCalculator for a maximum width.
 */
package com.telnenix.master.utils.glideUtil.widget;

import android.graphics.Point;

import java.io.Serializable;

public class ImageData implements Serializable{
    public String url;
    public int height;
    public int width;
    public int startX;
    public int startY;
    public String text;
    public int realHeight;
    public int realWidth;

public ImageData(String url){
        this.url=url;
    }
    /**
     * Changes and returns the image argument, not this; null arguments or null points leave fields
     * unchanged.
     */
    public ImageData from(ImageData image, PointCalculator pointCalculator, int maxWidth) {
        if(image==null||pointCalculator==null){
            return image;
        }
        Point point = pointCalculator.getPosition(maxWidth);
        if (point != null) {
            image.startX = point.x;
            image.startY = point.y;
        }
        Point point_ = pointCalculator.getSize(maxWidth);

        if(point_ != null) {
            image.width = point_.x;
            image.height=point_.y;
        }
        return image;
    }
}
