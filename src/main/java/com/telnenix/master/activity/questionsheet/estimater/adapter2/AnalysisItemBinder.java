/*
 * Adds no members. Its constructor passes context, exam id, title, questions and sid, in that
 * order, to StatisticalAdapter.
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter2;

import android.content.Context;

import com.telnenix.master.bean.QuestionNewListBean;

import java.util.List;

/**
 * Same binder as StatisticalAdapter.
 */
public class AnalysisItemBinder extends StatisticalAdapter {

    public AnalysisItemBinder(Context context, String examId, String title, List<QuestionNewListBean.QuestionBean> questions, String sid) {
        super(context, examId, title, questions, sid);
    }
}
