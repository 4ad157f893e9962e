/*
 * The main-thread end of the submit chain: forwards the Date and the listener's score string to
 * the activity's submitAnswers, which builds and sends the request.
 */
package com.telnenix.master.activity.questionsheet.estimater;

import io.reactivex.functions.Consumer;

import java.util.Date;

class SubmitDateConsumer implements Consumer<Date> {
    final SubmitClickListener listener;

    SubmitDateConsumer(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Date date) throws Exception {
        listener.activity.submitAnswers(listener.score, date);
    }
}
