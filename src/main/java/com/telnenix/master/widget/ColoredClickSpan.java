/*
 * Clickable text span that hands each tap to a SimpleCallback and paints its text in one of two
 * fixed colors, chosen by the useDarkColor flag.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telnenix.master.utils.interfaceIml.SimpleCallback;

public class ColoredClickSpan extends ClickableSpan {
    public SimpleCallback callback;
    public boolean useDarkColor;
    public Context context;

    public ColoredClickSpan() {
    }

    /**
     * Leaves useDarkColor false, so the span is drawn in the lighter red.
     */
    public ColoredClickSpan(SimpleCallback callback) {
        this.callback = callback;
    }

    public ColoredClickSpan(SimpleCallback callback, boolean useDarkColor) {
        this.callback = callback;
        this.useDarkColor = useDarkColor;
    }

    //控件的点击事件
    @Override
    public void onClick(View widget) {
        // callback must be set before a tap arrives, because the no-argument constructor leaves it
        // unset.
        callback.onComplete();
    }

    //可以设置文本的属性
    @Override
    public void updateDrawState(TextPaint ds) {

        // Only the color is set and super is not called, so the span gets no underline and no
        // default link color.
        if (useDarkColor) {
            ds.setColor (Color.parseColor("#6B400D"));
        }else{
            ds.setColor (Color.parseColor("#ef4d3f"));
        }

    }
}
