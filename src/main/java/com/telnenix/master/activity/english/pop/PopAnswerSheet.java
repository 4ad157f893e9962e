/*
 * Shows a bottom-sheet popup that lists EnglishQuestionSheetBean entries through
 * AnswerSheetAdapter in a vertical recycler. The readOnly flag, fixed at construction, decides in
 * onCreate whether the commit view is hidden and which header layout is inflated. The delete icon
 * dismisses the popup.
 */
package com.telnenix.master.activity.english.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.master.R;
import com.telnenix.master.activity.english.adapter.AnswerSheetAdapter;
import com.telnenix.master.bean.EnglishQuestionSheetBean;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.util.List;

public class PopAnswerSheet extends BottomPopupView implements View.OnClickListener {


    VerticalRecyclerView recyclerView;
    private ImageView deleteIcon;
    private TextView commitView;
    private boolean readOnly=false;
    private List<EnglishQuestionSheetBean> sheetList ;


    /**
     * sheetList is handed to the adapter only in onCreate, so it must be filled before the popup
     * is shown.
     */
    public PopAnswerSheet(@NonNull Context context, boolean readOnly,List<EnglishQuestionSheetBean> sheetList) {
        super(context);
        this.readOnly = readOnly;
        this.sheetList = sheetList;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_answer_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        deleteIcon = findViewById(R.id.iv_delete);
        commitView = findViewById(R.id.tv_commit_answer);
        // The delete icon is the only view wired to onClick in this class.
        deleteIcon.setOnClickListener(this::onClick);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<EnglishQuestionSheetBean, BaseViewHolder> answerSheetAdapter = new AnswerSheetAdapter(sheetList);
        View view;
        // Read-only mode hides the commit view and uses the answer-sheet header. Otherwise the
        // commit view is visible and the popup header layout is used.
        if (readOnly) {
            commitView.setVisibility(GONE);
            // The header is inflated with no parent and then attached through the adapter's
            // setHeaderView.
            view = LayoutInflater.from(getContext()).inflate(R.layout.header_answer_sheet, null);
        } else {
            commitView.setVisibility(VISIBLE);
            view = LayoutInflater.from(getContext()).inflate(R.layout.header_pop_answer_sheet, null);
        }
        answerSheetAdapter.setHeaderView (view);
        recyclerView.setAdapter(answerSheetAdapter);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    protected int getMaxHeight() {
        // The popup's height limit is the full app height.
        return XPopupUtils.getAppHeight(getContext());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_delete) {
            // smartDismiss closes the popup.
            smartDismiss();
        }
    }
}
