/*
 * Bottom popup for the question list: it supplies the layout and, once created, looks up the grid
 * view inside it.
 */
package com.telnenix.master.popwondow;

import android.content.Context;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.telnenix.master.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 题目列表的弹框
 */
public class QuestionListPopWindow extends BottomPopupView {

    public QuestionListPopWindow(@NonNull Context context) {
        super(context);
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_questlist_pop;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        GridView myGridView = findViewById(R.id.gridView1);
    }
}
