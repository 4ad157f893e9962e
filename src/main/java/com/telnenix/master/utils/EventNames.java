/*
 * Holds event names as final string constants, which the compiler inlines into each class that
 * uses them.
 */
package com.telnenix.master.utils;

public class EventNames {
    public final static String dialogInputDismiss="EVENT_DIALOG_INPUT_DISMISS";
    public final static String homeDestroy="EVENT_HOME_DESTORY";
    public final static String updatePasswordSuccess="EVENT_UPDATA_PASSWORD_SUCCESS";

}
