/*
 * Runs on the main looper, so onMessage always runs on the UI thread. The activity is held weakly,
 * so once it has been collected or is finishing, each incoming message is dropped instead of being
 * passed on.
 */
package com.telnenix.master.activity.course.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler for a screen's countdown ticks; messages stop reaching the listener once the
 * screen is finishing.
 */
public class CountdownHandler extends Handler {

    private final WeakReference<Activity> activity;
    private final MessageListener listener;

    public CountdownHandler(Activity activity, MessageListener listener) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Null when the activity has already been garbage-collected.
        Activity host = activity.get();
        if (host != null && !host.isFinishing()) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
