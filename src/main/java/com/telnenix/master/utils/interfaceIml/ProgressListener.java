package com.telnenix.master.utils.interfaceIml;

/** Countdown listener: onProgress gets the milliseconds left, onReset runs when the countdown ends. */
public interface ProgressListener {
    void onProgress(long millisLeft);

    void onReset();
}
