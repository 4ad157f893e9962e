/*
 * Sends a comment by passing its params unchanged to the inherited analysis submission.
 */
package com.telnenix.master.presenter;

import com.lzy.okgo.model.HttpParams;

/**
 * Submits an analysis (see AnswerPresenter.submitAnalysis).
 */
public class CommentModel extends AnswerPresenter {

    public void submitComment(HttpParams params) {
        submitAnalysis(params);
    }
}
