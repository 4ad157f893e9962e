/*
 * A centred, single-line tab title that switches colour and fake bold when the navigator calls
 * onSelected or onDeselected; scroll progress through onLeave and onEnter changes nothing. Both
 * colours stay 0 until their setters run, so they should be set before the first selection
 * callback.
 */
package com.telnenix.master.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.PagerTitleView;

/** Tab title in the selected colour and bold when selected, in the normal colour otherwise. */
public class GoodsSimplePagerTitleView extends AppCompatTextView implements PagerTitleView {

    private int normalColor;
    private int selectedColor;

    public GoodsSimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10 dp of horizontal padding, converted to pixels.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // Fake bold thickens the glyphs through the paint while keeping the typeface; invalidate
        // asks for the redraw.
        getPaint().setFakeBoldText(true);
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        getPaint().setFakeBoldText(false);
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
