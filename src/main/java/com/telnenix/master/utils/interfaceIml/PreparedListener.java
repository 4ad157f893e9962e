/*
 * Adds no members; implementers get exactly MyPrepareListener's methods under this name.
 */
package com.telnenix.master.utils.interfaceIml;

public interface PreparedListener extends MyPrepareListener {
}
