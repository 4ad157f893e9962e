/*
 * Stacks one row per reply of a comment. Callers set the replies, the row factory and the
 * background, then call init; the setters alone change nothing on screen.
 */
package com.telnenix.master.utils.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telnenix.master.bean.CommentBean;
import com.telnenix.master.utils.comment.model.ReplyList;

import java.util.Iterator;

/** The replies under a comment, one row each, built by the factory inside the bound drawable. */
public class FloorView extends LinearLayout {

    private ReplyList comments;
    private CommentReplyViewHelper factory;
    private Drawable boundDrawable;

    public FloorView(Context context) {
        this(context, null);
    }

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setComments(ReplyList comments) {
        this.comments = comments;
    }

    public void setFactory(CommentReplyViewHelper factory) {
        this.factory = factory;
    }

    public void setBoundDrawer(Drawable drawable) {
        this.boundDrawable = drawable;
    }

    /** Rebuilds the rows from the comments. */
    public void init() {
        // Clears old rows first, so calling init again rebuilds instead of appending.
        removeAllViews();
        // The background is applied before the null check, so it shows even when there are no
        // rows.
        setBackground(boundDrawable);
        // Without replies or a factory the view stays empty.
        if (comments == null || factory == null) {
            return;
        }
        Iterator<CommentBean.DataBean.HotBean.ReplyBean> it = comments.replyIterator();
        // A null iterator counts as no replies. Rows are added in the iterator's order.
        while (it != null && it.hasNext()) {
            addView(factory.createReplyView(this, it.next()));
        }
    }
}
