/*
 * Lets callers query an owner's activity, active state and request code.
 */
package com.telnenix.master.utils.interfaceIml;

import android.app.Activity;

public interface ActivityHost {
    boolean isActive();

    Activity getActivity();

    int getRequestCode();
}
