package com.telnenix.master.activity.questionsheet.estimater;

import android.app.AlertDialog;
import android.view.View;

import com.telnenix.master.utils.ClickUtil;
import com.telnenix.master.utils.PrefsUtil;

import io.reactivex.q0.d.a;
import io.reactivex.w0.b;
import io.reactivex.z;

/**
 * Confirm button of the single-button notice. type 1 only records that the first-attempt notice
 * was acknowledged. Any other type submits the answers at the current time.
 */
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
        // The 1000 ms guard keeps a double tap from submitting twice.
        if (ClickUtil.isFastDoubleClick(v, 1000)) {
            return;
        }
        if (type == 1) {
            PrefsUtil.put(activity.appContext, "EXAMIDTRUE", false);
        } else {
            z.w1(new MessageCurrentTimeSource(this)).J5(b.d())
                    .g4(a.c())
                    .c(new MessageSubmitDateConsumer(this));
        }
        dialog.dismiss();
    }
}
