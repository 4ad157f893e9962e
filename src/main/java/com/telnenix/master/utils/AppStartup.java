package com.telnenix.master.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background worker for short jobs started from the screens. */
public class AppStartup {

    private static AppStartup instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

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
        executor.execute(task);
    }
}
