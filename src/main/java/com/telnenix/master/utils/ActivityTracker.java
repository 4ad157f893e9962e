/*
 * Keeps two lists of activities, filled by lifecycle callbacks once this object is registered with
 * the Application: one of live activities with the newest first, and one of activities between
 * resume and stop. The ActivityHost queries read these lists, so they reflect only events seen
 * after registration.
 */
package com.telnenix.master.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telnenix.master.utils.interfaceIml.ActivityHost;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks, ActivityHost {
    public List<android.app.Activity> createdActivities = new ArrayList<>();
    public List<android.app.Activity> resumedActivities = new ArrayList<>();

    @Override
    public boolean isActive() {
        return resumedActivities.size() > 0;
    }

    @Override
    public Activity getActivity() {
        // Index 0 holds the most recently created activity that has not yet been destroyed.
        return (createdActivities.size() > 0) ? createdActivities.get(0) : null;
    }

    @Override
    public int getRequestCode() {
        // Equals the number of live activities, e.g. 3 after three creates and no destroys.
        return createdActivities.size();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivities.add(0, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!resumedActivities.contains(activity)) {
            resumedActivities.add(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) {
        // Removal happens on stop, not on pause, so a paused but still visible activity keeps
        // isActive true.
        resumedActivities.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivities.remove(activity);
    }
}
