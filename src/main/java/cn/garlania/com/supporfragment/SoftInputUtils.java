/*
 * Forwards to SupportHelper.showSoftInput, which focuses the view and opens the keyboard.
 */
package cn.garlania.com.supporfragment;

import android.view.View;

public class SoftInputUtils {
    public static void showSoftInput(View view) {
        SupportHelper.showSoftInput(view);
    }
}
