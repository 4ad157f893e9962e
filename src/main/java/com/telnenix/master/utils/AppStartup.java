package com.telnenix.master.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs short jobs that the screens (or their pages' script bridge) start, on the main thread: their
 * requests bind to the screen's lifecycle there, and go out in the background themselves.
 */
public class AppStartup {

    private static AppStartup instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AppStartup getInstance() {
        if (instance == null) {
            instance = new AppStartup();
        }
        return instance;
    }

    /** Starts the worker at app start. */
    public static void init() {
        getInstance();
    }

    public void execute(Runnable task) {
        handler.post(task);
    }
}
