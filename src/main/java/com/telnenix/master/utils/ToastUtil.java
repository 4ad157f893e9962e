/*
 * Shows a short toast through ToastUtils using the application instance.
 */
package com.telnenix.master.utils;

public class ToastUtil {

    public static void toastShortMessage(String msg) {
        ToastUtils.show(msg);
    }
}
