package com.telnenix.master.activity.questionsheet.estimater;

import io.reactivex.s0.g_2;

import java.util.Date;

/**
 * Hands the received date and the stored score to submitAnswers on the activity.
 */
class MessageSubmitDateConsumer implements g_2<Date> {
    final MessageConfirmClickListener listener;

    MessageSubmitDateConsumer(MessageConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Date date) throws Exception {
        listener.activity.submitAnswers(listener.score, date);
    }
}
