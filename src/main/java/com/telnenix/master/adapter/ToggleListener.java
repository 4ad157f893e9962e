/*
 * Callbacks for visibility and enabled-state changes.
 */
package com.telnenix.master.adapter;

public interface ToggleListener {

    void onVisibilityChanged(boolean visible);

    void onEnabledChanged(boolean enabled);
}
