package com.telnenix.master.activity.questionsheet.estimater;

import android.app.AlertDialog;
import android.view.View;

import com.telnenix.master.utils.ClickUtil;

import io.reactivex.q0.d.a;
import io.reactivex.w0.b;
import io.reactivex.z;

/**
 * Confirm button of the submit dialog. It ignores taps within 1000 ms of the previous one, then
 * submits the answers with the score at the current time.
 */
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

        // The dialog is dismissed after this chain is set up. Closing it does not wait for the
        // submission.
        z.w1(new CurrentTimeSource(this)).J5(b.d())
                .g4(a.c())
                .c(new SubmitDateConsumer(this));
        dialog.dismiss();
    }
}
