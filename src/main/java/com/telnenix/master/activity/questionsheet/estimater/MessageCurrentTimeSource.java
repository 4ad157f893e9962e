package com.telnenix.master.activity.questionsheet.estimater;

import com.telnenix.master.utils.ClickUtils;

import io.reactivex.b0;
import io.reactivex.c0;

import java.util.Date;

/**
 * Emits one Date from ClickUtils.currentDate() and never completes, so one submission follows.
 */
class MessageCurrentTimeSource implements c0<Date> {
    final MessageConfirmClickListener listener;

    MessageCurrentTimeSource(MessageConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void subscribe(b0<Date> emitter) throws Exception {
        emitter.onNext(ClickUtils.currentDate());
    }
}
