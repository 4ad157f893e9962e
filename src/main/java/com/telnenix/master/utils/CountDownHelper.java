/*
 * Bridges Android's CountDownTimer to a callback: each tick forwards the remaining milliseconds,
 * and the end calls stopCount.
 */
package com.telnenix.master.utils;

import android.os.CountDownTimer;

/** A countdown that reports each tick and its end to a PageEdgeHelper.CountDownCallback. */
public class CountDownHelper extends CountDownTimer {

    /**
     * Stays null until setCallback, and ticks and the finish are dropped until then, so set it
     * before calling start().
     */
    private PageEdgeHelper.CountDownCallback callback;

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setCallback(PageEdgeHelper.CountDownCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (callback != null) {
            callback.onCountTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.stopCount();
        }
    }
}
