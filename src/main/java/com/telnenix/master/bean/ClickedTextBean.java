/*
 * Pairs an Android RectF with a clicked flag; the constructor sets both, either can later be
 * replaced, and the RectF is held by reference rather than copied.
 */
package com.telnenix.master.bean;

import android.graphics.RectF;

public class ClickedTextBean {
    private RectF rectF;
    private boolean clicked;

    public ClickedTextBean(RectF rectF, boolean clicked) {
        this.rectF = rectF;
        this.clicked = clicked;
    }

    public RectF getRectF() {
        return rectF;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }
}
