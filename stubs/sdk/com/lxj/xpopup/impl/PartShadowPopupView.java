// Stand-in for XPopup 2.5.x's PartShadowPopupView (not served by any registry): a popup that drops down below its atView, shading only the screen below it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;
    private final FrameLayout contentContainer;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
        attachPopupContainer = new FrameLayout(context);
        contentContainer = createPopupContainer();
        attachPopupContainer.addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(attachPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initPopupContent() {
        if (contentContainer.getChildCount() == 0) {
            contentContainer.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, false));
        }
    }

    @Override
    protected void doShowAnimation() {
        super.doShowAnimation();
        setBackgroundColor(Color.TRANSPARENT);
        attachPopupContainer.setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        // With no atView the popup is placed at the top of its parent, and it always opens below
        // the atView; XPopup's own version throws when no atView is given and can open above an
        // atView that sits low on the screen.
        int top = 0;
        if (popupInfo.atView != null) {
            int[] atLocation = new int[2];
            int[] ownLocation = new int[2];
            popupInfo.atView.getLocationOnScreen(atLocation);
            ((View) getParent()).getLocationOnScreen(ownLocation);
            top = atLocation[1] + popupInfo.atView.getMeasuredHeight() - ownLocation[1];
        }
        LayoutParams params = (LayoutParams) attachPopupContainer.getLayoutParams();
        params.topMargin = top;
        attachPopupContainer.setLayoutParams(params);
    }
}
