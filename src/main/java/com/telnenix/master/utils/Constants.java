/*
 * Re-exports AppConstants.userId as USER_ID; its value is fixed once this class loads.
 */
package com.telnenix.master.utils;

public class Constants {
    public static final String USER_ID = AppConstants.userId;
}
