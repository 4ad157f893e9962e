/*
 * Rebuilds one RatioImageView per URL in setUrlList, then sizes cells and starts picture loading
 * in onMeasure and places them row by row in onLayout; setUrlList fixes the columns both passes
 * rely on. A lone picture takes its size from its layout params, which the subclass may set
 * through setSingleImageSize.
 */
package com.telnenix.master.gradview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine pictures in a grid of three columns (four pictures as two by two). A single picture
 * is sized by the subclass in displaySingleImage; a tap calls onClickImage.
 */
public abstract class NineGridLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    protected Context mContext;
    protected int imageCount;
    /**
     * Gap between cells: 3 dp turned into pixels, for example 9 px on a screen of density 3.
     */
    private final int spacing;
    private List<String> urlList = new ArrayList<>();
    private int columns;
    private int rows;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    /** Shows the pictures (the first nine). */
    public void setUrlList(List<String> urls) {
        // A null list gives no pictures, and more than nine keep only the first nine, copied so
        // later changes to the caller's list do not reach the grid.
        urlList = urls == null ? new ArrayList<>() : new ArrayList<>(urls.subList(0, Math.min(MAX_COUNT, urls.size())));
        imageCount = urlList.size();
        removeAllViews();
        // Four pictures use two columns so they form a square; otherwise up to three, and zero
        // pictures give zero columns, which onLayout checks before dividing.
        columns = imageCount == 4 ? 2 : Math.min(COLUMNS, imageCount);
        rows = columns == 0 ? 0 : (imageCount + columns - 1) / columns;
        for (int i = 0; i < imageCount; i++) {
            final int index = i;
            final String url = urlList.get(i);
            RatioImageView image = new RatioImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(v -> onClickImage(index, url, urlList, ""));
            addView(image);
        }
        requestLayout();
    }

    /** Sets the size of the single picture, once the subclass knows the picture's proportions. */
    protected void setSingleImageSize(RatioImageView imageView, int width, int height) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (imageCount == 1) {
            RatioImageView image = (RatioImageView) getChildAt(0);
            LayoutParams lp = image.getLayoutParams();
            // Children added by addView start with WRAP_CONTENT params, which are negative, so the
            // first measure gives a half-width square and asks the subclass to size and show the
            // picture; later passes skip this once real sizes are set.
            if (lp.width <= 0 || lp.height <= 0) {
                lp.width = width / 2;
                lp.height = width / 2;
                // If the subclass declines, the picture is shown as an ordinary image in the
                // half-width square.
                if (!displaySingleImage(image, urlList.get(0), width)) {
                    displayImage(image, urlList.get(0));
                }
            }
            image.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            height = lp.height;
        } else if (imageCount > 1) {
            // Cells are always a third of the width, even with two columns: at 300 px wide and 9
            // px spacing, (300 − 18) / 3 = 94 px.
            int cell = (width - spacing * (COLUMNS - 1)) / COLUMNS;
            for (int i = 0; i < imageCount; i++) {
                RatioImageView image = (RatioImageView) getChildAt(i);
                image.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
                // Loading only while no drawable is set keeps repeated measure passes from
                // reloading the picture.
                if (image.getDrawable() == null) {
                    displayImage(image, urlList.get(i));
                }
            }
            // With five pictures, rows = (5 + 2) / 3 = 2, so the height is 2 × 94 + 9 = 197 px.
            height = rows * cell + (rows - 1) * spacing;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            RatioImageView image = (RatioImageView) getChildAt(i);
            int row = columns == 0 ? 0 : i / columns;
            int column = columns == 0 ? 0 : i % columns;
            int left = getPaddingLeft() + column * (image.getMeasuredWidth() + spacing);
            int top = getPaddingTop() + row * (image.getMeasuredHeight() + spacing);
            image.layout(left, top, left + image.getMeasuredWidth(), top + image.getMeasuredHeight());
        }
    }

    protected abstract void displayImage(RatioImageView imageView, String url);

    /** Sizes and shows a lone picture; false when it should be shown as a grid cell instead. */
    protected abstract boolean displaySingleImage(RatioImageView imageView, String url, int parentWidth);

    protected abstract void onClickImage(int index, String url, List<String> urlList, String ispic);
}
