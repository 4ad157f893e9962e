/*
 * Adds no members. Its constructor passes context, questions, exam id and sid unchanged to
 * AnalysisDataAdapter, so all behaviour comes from that class.
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter2;

import android.content.Context;

import com.telnenix.master.bean.QuestionNewListBean;

import java.util.List;

/**
 * Same binder as AnalysisDataAdapter.
 */
public class AnalysisDataItemBinder extends AnalysisDataAdapter {

    public AnalysisDataItemBinder(Context context, List<QuestionNewListBean.QuestionBean> questions, String examId, String sid) {
        super(context, questions, examId, sid);
    }
}
