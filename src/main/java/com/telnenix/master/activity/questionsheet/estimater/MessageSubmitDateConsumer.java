/*
 * Receives the Date on the main thread and passes it, with the score held by the originating
 * MessageConfirmClickListener, to the activity's submitAnswers.
 */
package com.telnenix.master.activity.questionsheet.estimater;

import io.reactivex.functions.Consumer;

import java.util.Date;

class MessageSubmitDateConsumer implements Consumer<Date> {
    final MessageConfirmClickListener listener;

    MessageSubmitDateConsumer(MessageConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Date date) throws Exception {
        listener.activity.submitAnswers(listener.score, date);
    }
}
