/*
 * Shows toasts from any thread. Every public method ends in the private show, which ignores a null
 * context or empty message, uses the application context, and posts to the main thread when called
 * from another one. The overloads without a context use App.instance, and showLong is the only
 * long one.
 */
package com.telnenix.master.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.telnenix.master.App;

public class ToastUtils {

    /**
     * Bound to the main looper, so posted toasts run on the UI thread whichever thread created
     * them.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence msg) {
        show(App.instance, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showShort(CharSequence msg) {
        show(msg);
    }

    public static void showMessage(CharSequence msg) {
        show(msg);
    }

    public static void showText(CharSequence msg) {
        show(msg);
    }

    public static void showTip(CharSequence msg) {
        show(msg);
    }

    public static void showError(CharSequence msg) {
        show(msg);
    }

    public static void showWarning(CharSequence msg) {
        show(msg);
    }

    public static void showLong(CharSequence msg) {
        show(App.instance, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context lets the toast outlive the screen that asked for it. The passed
        // context is used only if no application context exists.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // When the caller is already on the main thread, the toast is shown at once instead of
        // being posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            HANDLER.post(() -> Toast.makeText(app, msg, duration).show());
        }
    }
}
