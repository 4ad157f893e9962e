/*
 * Handles the single button of the message dialog built by showMessageDialog. A type of 1 only
 * records in preferences that the first-attempt notice was seen. Any other type fetches the
 * current Date on an io thread and, back on the main thread, submits the stored score with it. The
 * dialog is dismissed in both cases.
 */
package com.telnenix.master.activity.questionsheet.estimater;

import android.app.AlertDialog;
import android.view.View;

import com.telnenix.master.utils.ClickUtil;
import com.telnenix.master.utils.PrefsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

class MessageConfirmClickListener implements View.OnClickListener {
    final SubQuestionCheshiActivity activity;
    final int type;
    final String score;
    final AlertDialog dialog;

    MessageConfirmClickListener(SubQuestionCheshiActivity activity, int type, String score, AlertDialog dialog) {
        this.activity = activity;
        this.type = type;
        this.score = score;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastDoubleClick(v, 1000)) {
            return;
        }
        // Type 1 comes from the notice in loadQuestions; the time-out path in submitExam passes 2.
        if (type == 1) {
            PrefsUtil.put(activity.appContext, "EXAMIDTRUE", false);
        } else {
            Observable.create(new MessageCurrentTimeSource(this)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MessageSubmitDateConsumer(this));
        }
        dialog.dismiss();
    }
}
