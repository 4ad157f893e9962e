/*
 * Emits one Date from ClickUtils.currentDate() per subscription; SubmitClickListener subscribes it
 * on an io thread and hands the value to SubmitDateConsumer, which submits the exam.
 */
package com.telnenix.master.activity.questionsheet.estimater;

import com.telnenix.master.utils.ClickUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Date;

class CurrentTimeSource implements ObservableOnSubscribe<Date> {
    final SubmitClickListener listener;

    CurrentTimeSource(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void subscribe(ObservableEmitter<Date> emitter) throws Exception {
        emitter.onNext(ClickUtils.currentDate());
    }
}
