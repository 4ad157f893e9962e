/*
 * Adds no members; implementers get MyChangeQualityListener's methods under this name.
 */
package com.telnenix.master.utils.interfaceIml;

public interface TrackChangeListener extends MyChangeQualityListener {
}
