/*
 * Checks the labels DynamicTimeFormat produces: a time today shows a day-period word and HH:mm
 * inside the given pattern, and a time in another year also carries the year, month and day.
 */
package com.telnenix.master.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicTimeFormatTest {

    /**
     * Now moved back by whole years, with the hour set and the minute fixed at 5.
     */
    private static Calendar at(int yearsAgo, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -yearsAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 5);
        return c;
    }

    @Test
    public void todayShowsDayPeriodAndTime() {
        DynamicTimeFormat format = new DynamicTimeFormat("更新于 %s");
        // 12, 5 and 23 o'clock fall in three different day periods, so each check covers a
        // different label.
        assertEquals("更新于 中午 12:05", format.format(at(0, 12).getTime()));
        assertEquals("更新于 凌晨 05:05", format.format(at(0, 5).getTime()));
        assertEquals("更新于 晚上 23:05", format.format(at(0, 23).getTime()));
    }

    @Test
    public void otherYearKeepsTheYear() {
        Calendar c = at(2, 15);
        // Calendar.MONTH counts from 0, hence the +1; 15:05 falls in the afternoon period, 下午.
        String expected = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日 下午 15:05";
        assertEquals(expected, new DynamicTimeFormat().format(c.getTime()));
    }
}
