/*
 * Holds a process-wide mutable list of Activity objects and a size limit starting at 3, both
 * static and shared.
 */
package com.telnenix.master.activity.purchase.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理类
 */

public class ActivityStackManager {
    public static List<Activity> activities = new ArrayList<>();
    public static int maxStackSize = 3;  //默认是3个
}
