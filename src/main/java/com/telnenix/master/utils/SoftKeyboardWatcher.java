/*
 * Detects the soft keyboard showing or hiding by watching the visible height of an activity's
 * window on every global layout pass. The first pass records a baseline; later drops or rises of
 * more than 200 pixels are reported to the listener and become the new baseline. attach is the way
 * to create a watcher with a listener, since setListener is private.
 */
package com.telnenix.master.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {

    public interface OnKeyboardChangeListener{
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }

    private View decorView;
    private OnKeyboardChangeListener listener;
    /**
     * Zero means no baseline yet, so the first layout pass only records a height.
     */
    int lastVisibleHeight;//记录上一次可视区域的高度

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前窗口可视区域
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height(); //获取可视区域高度
                System.out.println(visibleHeight+"");
                if (lastVisibleHeight == 0) { //先获取一个可用值
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                if (lastVisibleHeight == visibleHeight) {
                    return;
                } else if (lastVisibleHeight - visibleHeight > 200) {  //软键盘弹起了
                    if (listener != null) {
                        listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                } else if (visibleHeight - lastVisibleHeight > 200) {  //软键盘隐藏了
                    if (listener != null) {
                        listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                }

            }
        });
    }

    private void setListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public static void  attach(Activity activity, OnKeyboardChangeListener onKeyboardChangeListener) {
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(activity);
        watcher.setListener(onKeyboardChangeListener);
    }
}
