/*
 * Adds no members; gives NetWorkListenter's contract a second name.
 */
package com.telnenix.master.utils.interfaceIml;

public interface NetWorkListener extends NetWorkListenter {
}
