/*
 * Builds and shows an Android PopupWindow from a content view or layout id plus optional settings.
 * The Builder writes the settings into a private PopupHelper, and build() creates the window once
 * from them. A value of -1 in layoutId, animationStyle, inputMethodMode and softInputMode means
 * the setting is not applied, and a zero width or height means wrap content. The show, update and
 * dismiss calls quietly do nothing until build() has made the window.
 */
package com.telnenix.master.activity.english.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

import com.telnenix.master.utils.DensityUtils;

/**
 * Only the nested Builder can create one, since the constructor is private, so every instance has
 * its window made through build().
 */
public class PopupHelper {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;

    //下面的属性均与PopupWindow同步
    private boolean focusable;
    private boolean outsideTouchable;
    private int width;
    private int height;
    private int layoutId;
    private int animationStyle;
    private boolean clippingEnabled;
    private boolean ignoreCheekPress;
    private int inputMethodMode;
    private int softInputMode;
    private boolean touchable;
    private PopupWindow.OnDismissListener dismissListener;
    private View.OnTouchListener touchListener;

    /**
     * Defaults allow focus, touch and outside touch and turn clipping on, with -1 meaning unset;
     * width and height stay 0, which means wrap content.
     */
    private PopupHelper(Context context) {
        this.context = context;
        //给默认值
        focusable = true;
        outsideTouchable = true;
        layoutId = -1;
        animationStyle = -1;
        clippingEnabled = true;
        ignoreCheekPress = false;
        inputMethodMode = -1;
        softInputMode = -1;
        touchable = true;
    }

    /**
     * Applies only settings that were given: -1 modes and null listeners leave the window's own
     * defaults in place.
     */
    private void applyOptions(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);
        }
        popupWindow.setTouchable(touchable);
    }

    private PopupWindow createPopup() {
        // Inflates from layoutId only when no view was set, so setContentView takes priority; with
        // neither set, layoutId is still -1 when it is inflated.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        // Both sizes must be nonzero to be used; setting only one falls back to wrap content for
        // both, e.g. width 300 with height 0.
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyOptions(popupWindow);
        popupWindow.setFocusable(focusable);
        ColorDrawable background = new ColorDrawable();

        // Zero in every channel, including alpha, gives a fully see-through background.
        background.setColor(0x0000000);
        popupWindow.setBackgroundDrawable(background);
        popupWindow.setOutsideTouchable(outsideTouchable);
        // With a wrap-content window, the content is measured so getPopupWidth, getPopupHeight and
        // showAsDropDownCentered get real sizes; a size given by only one dimension is overwritten
        // here.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        popupWindow.update();
        return popupWindow;
    }

    public static class Builder {
        private PopupHelper helper;

        public Builder(Context context) {
            this.helper = new PopupHelper(context);
        }

        public PopupHelper build() {
            // Creates the window now, so setters called on the Builder after build() do not affect
            // it.
            helper.createPopup();
            return helper;
        }

        public Builder setAnimationStyle(int animationStyle) {
            helper.animationStyle = animationStyle;
            return this;
        }

        public Builder setClippingEnabled(boolean enabled) {
            helper.clippingEnabled = enabled;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            helper.focusable = focusable;
            return this;
        }

        public Builder setHeight(int height) {
            helper.height = height;
            return this;
        }

        public Builder setIgnoreCheekPress(boolean ignoreCheekPress) {
            helper.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        public Builder setInputMethodMode(int mode) {
            helper.inputMethodMode = mode;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            helper.dismissListener = onDismissListener;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            helper.outsideTouchable = touchable;
            return this;
        }

        public Builder setSoftInputMode(int softInputMode) {
            helper.softInputMode = softInputMode;
            return this;
        }

        public Builder setTouchInterceptor(View.OnTouchListener onTouchListener) {
            helper.touchListener = onTouchListener;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            helper.touchable = touchable;
            return this;
        }

        /**
         * Clears any content view, so a later build inflates this layout instead.
         */
        public Builder setLayoutId(int layoutId) {
            helper.layoutId = layoutId;
            helper.contentView = null;
            return this;
        }

        /**
         * Sets layoutId to -1, so the last of setLayoutId and setContentView is used.
         */
        public Builder setContentView(View contentView) {
            helper.contentView = contentView;
            helper.layoutId = -1;
            return this;
        }

        @RequiresApi(17)
        public Builder setWidthDp(Context context, int dp) {
            // Converts dp to pixels here, so the stored width is always in pixels.
            helper.width = DensityUtils.dp2px(context, dp);
            return this;
        }

        /**
         * @param dp2 高度，单位dp，-1 时使用屏幕高度
         */
        @RequiresApi(17)
        public Builder setSizeDp(Activity context, int dp1, int dp2) {
            helper.width = DensityUtils.dp2px(context, dp1);
            // Passing -1 for dp2 uses the full screen height in pixels instead of converting.
            helper.height = dp2 == -1 ? DensityUtils.getScreenHeight(context) : DensityUtils.dp2px(context, dp2);
            return this;
        }
    }

    public PopupHelper showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null)
            popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    @RequiresApi(19)
    public PopupHelper showAtLocationApi19(View parent, int gravity, int x, int y) {
        if (popupWindow != null)//>=API 19
            popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void updatePosition(View view, int x, int y, int w, int h) {
        if (popupWindow != null)
            popupWindow.update(view, x, y, w, h);
    }

    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public int getPopupHeight() {
        // Returns the given height, or after build() the measured one when a size was left at
        // zero.
        return height;
    }

    public int getPopupWidth() {
        return width;
    }

    public boolean isPopupShowing() {
        // False before build() as well as when the window is hidden.
        return popupWindow != null && popupWindow.isShowing();

    }

    public PopupHelper setFocusableFlag(boolean focusableFlag) {
        if (popupWindow != null)
            popupWindow.setFocusable(focusableFlag);
        return this;
    }

    public PopupHelper showAsDropDown(View anchor) {
        if (popupWindow != null)
            popupWindow.showAsDropDown(anchor);
        return this;
    }

    public PopupHelper showAsDropDownOffset(View anchor, int offsetX, int offsetY) {
        if (popupWindow != null) {
            // Offsets are taken in dp and turned into pixels, unlike showAsDropDownApi19, which
            // takes pixels.
            int rawOffsetX = DensityUtils.dp2px(context,offsetX);
            int rawOffsetY = DensityUtils.dp2px(context,offsetY);
            popupWindow.showAsDropDown(anchor,rawOffsetX,rawOffsetY);
        }
        return this;
    }

    @RequiresApi(19)
    public PopupHelper showAsDropDownApi19(View anchor, int offsetX, int offsetY, int gravity) {
        if (popupWindow != null)
            popupWindow.showAsDropDown(anchor, offsetX, offsetY, gravity);
        return this;
    }

    public PopupHelper showAsDropDownCentered(View anchor, int offsetY) {
        if (popupWindow != null) {
            // Centres horizontally in screen terms using the stored width; e.g. a 1080 screen and
            // a 600 wide popup give an x offset of 240.
            int x = (DensityUtils.getScreenWidth(context) - this.width) / 2;
            popupWindow.showAsDropDown(anchor, x, offsetY);
        }
        return this;
    }
}
