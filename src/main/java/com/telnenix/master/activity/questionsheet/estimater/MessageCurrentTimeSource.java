/*
 * Emits one Date from ClickUtils.currentDate() per subscription; MessageConfirmClickListener runs
 * it on an io thread, and MessageSubmitDateConsumer receives the value on the main thread.
 */
package com.telnenix.master.activity.questionsheet.estimater;

import com.telnenix.master.utils.ClickUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Date;

class MessageCurrentTimeSource implements ObservableOnSubscribe<Date> {
    final MessageConfirmClickListener listener;

    MessageCurrentTimeSource(MessageConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void subscribe(ObservableEmitter<Date> emitter) throws Exception {
        emitter.onNext(ClickUtils.currentDate());
    }
}
