/*
 * Shows a partial-shadow popup from the pop_question_explain layout, finds its explanation
 * TextView, and logs onCreate, onShow and onDismiss for debugging.
 */
package com.telnenix.master.activity.english.pop;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class PopQuestionExplainView extends PartShadowPopupView {

    private TextView tv_explain;

    public PopQuestionExplainView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Looked up after super.onCreate so the layout is in place; nothing in this class puts
        // text into it.
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        Log.e("tag", "CustomPartShadowPopupView onCreate");


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_question_explain;
    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CustomPartShadowPopupView onShow");
    }
}
