/*
 * Reports whether a click on a view repeats the last recorded click on the same view id within the
 * given milliseconds, using static state that every caller shares.
 */
package com.telnenix.master.utils;

import android.view.View;

/**
 * @description 快速点击校验
 */
public class ClickUtil {

   private static long lastClickTime;
   private static int lastViewId;

   public static boolean isFastDoubleClick(View v, long duration) {
       int viewId = v.getId();
       long time = System.currentTimeMillis();
       long timeD = time - lastClickTime;
       // Math.abs also counts a clock set back by less than duration as fast. A rejected click
       // leaves the stored time alone, so the window runs from the last accepted click.
       if (Math.abs(timeD) < duration && viewId == lastViewId) {
           return true;
       }
       lastClickTime = time;
       lastViewId = viewId;
       return false;
   }
}
