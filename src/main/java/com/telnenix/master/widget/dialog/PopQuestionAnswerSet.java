/*
 * Bottom popup from the XPopup library offering four text items: error correction, font, day/night
 * and cancel. onCreate looks the items up after super.onCreate has inflated the layout from
 * getImplLayoutId. It gives the first two items a 24dp icon above their text and routes every
 * item's tap to this view's onClick. The tapped view is then forwarded to the listener passed in
 * the constructor.
 */
package com.telnenix.master.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.telnenix.master.utils.DensityUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class PopQuestionAnswerSet extends BottomPopupView implements View.OnClickListener {
    private View.OnClickListener clickListener;
    private TextView errorCorrectionView, fontView, dayNightView, cancelView;

    public PopQuestionAnswerSet(@NonNull Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        errorCorrectionView = findViewById(R.id.tv_error_correction);
        fontView = findViewById(R.id.tv_font);
        dayNightView = findViewById(R.id.tv_day_night);
        cancelView = findViewById(R.id.tv_cancel);

        Drawable errorCorrectionDrawable = getContext().getResources().getDrawable(R.mipmap.icon_error_correction);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first.
        // Here they form a 24x24 dp square.
        errorCorrectionDrawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 24), DensityUtils.dp2px(getContext(), 24));
        errorCorrectionView.setCompoundDrawables(null, errorCorrectionDrawable, null, null);

        Drawable fontDrawable = getContext().getResources().getDrawable(R.mipmap.icon_font);
        fontDrawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 24), DensityUtils.dp2px(getContext(), 24));
        fontView.setCompoundDrawables(null, fontDrawable, null, null);

        // Day/night and cancel get no icon here and keep whatever the layout gives them.
        errorCorrectionView.setOnClickListener(this::onClick);
        fontView.setOnClickListener(this::onClick);
        dayNightView.setOnClickListener(this::onClick);
        cancelView.setOnClickListener(this::onClick);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_question_answer_set;
    }

    /**
     * dismiss() runs before the outside listener, which receives the tapped view and must tell the items
     * apart by id. The listener must be non-null.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        clickListener.onClick(view);
    }
}
