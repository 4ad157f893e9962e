/*
 * A centred, single-line text title that takes its colour from its selection state. While the
 * pager moves between it and a neighbour, it blends the colour and scales down to 0.75 when
 * leaving, or back up to 1 when entering.
 */
package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base.PagerTitleView;

/** A text title whose colour and size move between normal and selected as the pager scrolls. */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements PagerTitleView {

    /**
     * Scale of a title that has fully left; the scale moves linearly between this and 1.
     */
    private static final float MIN_SCALE = 0.75f;
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int normalColor;
    private int selectedColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Only the colour is set here; the scale keeps whatever value the last enter or leave call
        // gave it.
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) argbEvaluator.evaluate(leavePercent, selectedColor, normalColor));
        // Example: leavePercent 0.4 gives a scale of 1 - 0.25 × 0.4 = 0.9.
        setScaleX(1.0f + (MIN_SCALE - 1.0f) * leavePercent);
        setScaleY(1.0f + (MIN_SCALE - 1.0f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) argbEvaluator.evaluate(enterPercent, normalColor, selectedColor));
        // Mirror of onLeave: enterPercent 0.4 gives 0.75 + 0.25 × 0.4 = 0.85.
        setScaleX(MIN_SCALE + (1.0f - MIN_SCALE) * enterPercent);
        setScaleY(MIN_SCALE + (1.0f - MIN_SCALE) * enterPercent);
    }

    public void setNormalColor(int normalColor) {
        // Not shown until the next selection, enter or leave call sets the text colour, and the
        // same goes for the selected colour.
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
