package com.telnenix.master.utils;

import com.telnenix.master.utils.interfaceIml.MyChangeQualityListener;
import com.telnenix.master.utils.interfaceIml.MyPrepareListener;
import com.telnenix.master.utils.interfaceIml.MyStoppedListener;
import com.telnenix.master.utils.interfaceIml.NetWorkListenter;

/** Listener types of the course pages and their countdowns. */
public final class PageEdgeHelper {

    private PageEdgeHelper() {
    }

    /**
     * Told the activity id once the user has joined an unlock activity (shared). Screens name the
     * handler joinActivity, refreshActivity or loadData; a call reaches whichever one is overridden.
     */
    public interface ClickCallback {
        default void joinActivity(String activityId) {
            refreshActivity(activityId);
        }

        default void refreshActivity(String activityId) {
            loadData(activityId);
        }

        default void loadData(String activityId) {
        }
    }

    /** Marker for classes that use the course player's constants. */
    public interface Constants {
    }

    /** Stops a countdown early (the free preview is used up). */
    public interface CountStopListener {
        void stopCount();
    }

    /** A countdown: each tick gives the milliseconds left, stopCount runs when it ends. */
    public interface CountDownCallback extends CountStopListener {
        default void onCountTick(long millisUntilFinished) {
            onProgressChanged(millisUntilFinished);
        }

        default void onProgressChanged(long millisUntilFinished) {
        }
    }

    public interface DialogActionListener {
        void onCancel();

        void onConfirm();
    }

    public interface NetWorkListener extends NetWorkListenter {
    }

    /** The player's prepared, stopped and track-change events together. */
    public interface PlaybackEventListener extends MyPrepareListener, MyStoppedListener, MyChangeQualityListener {
    }
}
