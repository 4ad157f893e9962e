/*
 * Adds no members to MyStoppedListener; it only renames that contract.
 */
package com.telnenix.master.utils.interfaceIml;

public interface StoppedListener extends MyStoppedListener {
}
