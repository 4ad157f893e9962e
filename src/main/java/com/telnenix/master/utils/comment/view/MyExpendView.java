/*
 * Shows a comment's text, with a switch to fold it to four lines when it is longer, and its
 * picture if it has a URL. setText fills the views; after layout, a posted step counts the lines
 * and decides whether the switch shows. The toggle, text and picture taps are passed to the two
 * listener classes, whose methods chain so that subclasses can override any of the names. The
 * deleted flag must be set before setText, because setText reads it.
 */
package com.telnenix.master.utils.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A comment's text, folded to a few lines with a "全文/收起" switch when it is longer, and its
 * picture if it has one. A deleted comment shows a notice instead of its text.
 */
public class MyExpendView extends LinearLayout {

    /**
     * A comment needs more lines than this to get the fold switch; a folded comment shows exactly
     * this many.
     */
    private static final int FOLDED_LINES = 4;

    private final TextView contentText;
    private final TextView toggleText;
    private final ImageView imageView;
    /**
     * Anything but "1", including the default "0", is treated as not deleted.
     */
    private String isDel = "0";
    /**
     * Whether the text is unfolded. It is shared by setText, the toggle tap and applyFold.
     */
    private boolean open;
    private OnExpandListener expandListener;
    private OnImageClickListener imageListener;

    /**
     * Hears the switch and taps on the text. Screens override the name they use; the calls run
     * onExpandChanged, onOpenChanged, onExpandStateChanged for the switch, and onContentClick,
     * onViewClick, onExpandClick, onClickStateChange for a tap, each handing on to the next.
     */
    public abstract static class OnExpandListener {
        /**
         * Each method calls the next one, so a subclass overriding any one name in a chain gets
         * the call. A subclass overriding an earlier name stops the later ones unless it calls
         * super.
         */
        public void onExpandChanged(boolean isOpen) {
            onOpenChanged(isOpen);
        }

        public void onOpenChanged(boolean isOpen) {
            onExpandStateChanged(isOpen);
        }

        public void onExpandStateChanged(boolean isOpen) {
        }

        public void onContentClick(View v) {
            onViewClick(v);
        }

        public void onViewClick(View v) {
            onExpandClick(v);
        }

        public void onExpandClick(View v) {
            onClickStateChange(v);
        }

        public void onClickStateChange(View v) {
        }
    }

    /**
     * Adds nothing to OnExpandListener; it is another name for the same listener.
     */
    public abstract static class OnExpandStateChangeListener extends OnExpandListener {
    }

    /** Hears taps on the picture (onImageClick hands on to OnClickChildListenter). */
    public abstract static class OnImageClickListener {
        public void onImageClick(ImageView image) {
            OnClickChildListenter(image);
        }

        public void OnClickChildListenter(ImageView image) {
        }
    }

    /**
     * Adds nothing to OnImageClickListener; it is another name for the same listener.
     */
    public abstract static class OnClickListenter extends OnImageClickListener {
    }

    public MyExpendView(Context context) {
        this(context, null);
    }

    public MyExpendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(Color.parseColor("#303030"));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        toggleText = new TextView(context);
        toggleText.setTextColor(Color.parseColor("#576b95"));
        toggleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // 120 dp in pixels; at a density of 3 this gives 360 px, capping both sides of the
        // picture.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        imageView.setMaxWidth(size);
        imageView.setMaxHeight(size);
        addView(contentText);
        addView(toggleText);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The toggle flips the fold state and applies it, then reports the new state.
        toggleText.setOnClickListener(v -> {
            open = !open;
            applyFold();
            if (expandListener != null) {
                expandListener.onExpandChanged(open);
            }
        });
        contentText.setOnClickListener(v -> {
            if (expandListener != null) {
                expandListener.onContentClick(v);
            }
        });
        imageView.setOnClickListener(v -> {
            if (imageListener != null) {
                imageListener.onImageClick(imageView);
            }
        });
    }

    public String getIs_del() {
        return isDel;
    }

    /** "1" marks a deleted comment. */
    public void setIs_del(String isDel) {
        // Read by the next setText; changing it alone does not update what is shown.
        this.isDel = isDel;
    }

    public void setText(String content, boolean open) {
        setText(content, open, "");
    }

    public void setText(String content, boolean open, String imageUrl) {
        // The open state passed in is kept, so a list can restore each item's fold when its row is
        // reused.
        this.open = open;
        if ("1".equals(isDel)) {
            contentText.setText("该评论已删除");
            contentText.setTextColor(Color.parseColor("#999999"));
        } else {
            contentText.setText(content);
            contentText.setTextColor(Color.parseColor("#303030"));
        }
        // A deleted comment never shows its picture, even when it has a URL.
        if (TextUtils.isEmpty(imageUrl) || "1".equals(isDel)) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            Glide.with(getContext()).load(imageUrl).into(imageView);
        }
        // Hides the switch and lifts the line limit, so the line count measured next is for the
        // full text.
        toggleText.setVisibility(GONE);
        contentText.setMaxLines(Integer.MAX_VALUE);
        // The line count is only known after layout, so the check is posted to run after the text
        // is laid out.
        contentText.post(() -> {
            // Example: a 6-line text gets the switch and folds to 4 lines unless it is open; a
            // 3-line text never shows the switch.
            boolean foldable = contentText.getLineCount() > FOLDED_LINES;
            toggleText.setVisibility(foldable ? VISIBLE : GONE);
            applyFold();
        });
    }

    private void applyFold() {
        // The switch's visibility is the record of whether the text is long enough to fold.
        boolean foldable = toggleText.getVisibility() == VISIBLE;
        contentText.setMaxLines(foldable && !open ? FOLDED_LINES : Integer.MAX_VALUE);
        // The label offers the opposite action: "收起" while open, "全文" while folded.
        toggleText.setText(open ? "收起" : "全文");
    }

    public void setListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public void setOnClickListenter(OnImageClickListener listener) {
        this.imageListener = listener;
    }
}
