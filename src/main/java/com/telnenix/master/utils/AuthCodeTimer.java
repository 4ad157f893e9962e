/*
 * Wraps CountDownTimer so that a single listener hears each tick's remaining time and the end as
 * onReset.
 */
package com.telnenix.master.utils;

import android.os.CountDownTimer;

import com.telnenix.master.utils.interfaceIml.ProgressListener;

/** A countdown that reports each tick's remaining milliseconds and the end to its listener. */
public class AuthCodeTimer extends CountDownTimer {

    /**
     * Every one of the three setters writes this field, so the last call wins.
     */
    private ProgressListener listener;

    public AuthCodeTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setTimerListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With no listener set, ticks and the finish pass silently.
        if (listener != null) {
            listener.onProgress(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onReset();
        }
    }
}
