/*
 * Handles the OK button of the confirm dialog built by showConfirmDialog. After a repeat-click
 * check, it fetches the current Date on an io thread through CurrentTimeSource, and
 * SubmitDateConsumer passes that Date with the score to submitAnswers on the main thread. The
 * dialog is dismissed right away, before the Date arrives.
 */
package com.telnenix.master.activity.questionsheet.estimater;

import android.app.AlertDialog;
import android.view.View;

import com.telnenix.master.utils.ClickUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

class SubmitClickListener implements View.OnClickListener {
    final SubQuestionCheshiActivity activity;
    final String score;
    final AlertDialog dialog;

    SubmitClickListener(SubQuestionCheshiActivity activity, String score, AlertDialog dialog) {
        this.activity = activity;
        this.score = score;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastDoubleClick(v, 1000)) {
            return;
        }

        Observable.create(new CurrentTimeSource(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubmitDateConsumer(this));
        dialog.dismiss();
    }
}
