/*
 * Passes context, average rate, questions, exam id and sid, in that order, to ScoreAdapter and
 * adds nothing of its own.
 */
package com.telnenix.master.activity.questionsheet.estimater.adapter2;

import android.content.Context;

import com.telnenix.master.bean.QuestionNewListBean;

import java.util.List;

/**
 * Same binder as ScoreAdapter.
 */
public class StatisticalItemBinder extends ScoreAdapter {

    public StatisticalItemBinder(Context context, String averageRate, List<QuestionNewListBean.QuestionBean> questions, String examId, String sid) {
        super(context, averageRate, questions, examId, sid);
    }
}
