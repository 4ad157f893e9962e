/*
 * Formats dates as Chinese relative timestamps: the parent pattern prints year, day and time parts
 * separated by spaces, and format splits them and picks a short form by how far the date lies from
 * now. The result is then wrapped with the mFormat template, and a day-period word chosen from the
 * hour goes before the time.
 */
package com.telnenix.master.utils;

import androidx.annotation.NonNull;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DynamicTimeFormat extends SimpleDateFormat {
    private static Locale locale = Locale.CHINA;
    private static String[] weekdayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static String[] dayPeriodNames = {"中午","凌晨","早上","下午","晚上"};

    /**
     * Used as a String.format template whose single %s receives the relative timestamp, e.g.
     * "[%s]".
     */
    private String mFormat = "%s";

    public DynamicTimeFormat() {
        this("%s", "yyyy年","M月d日" ,"HH:mm");
    }

    public DynamicTimeFormat(String format) {
        this();
        mFormat = format;
    }

    public DynamicTimeFormat(String year,String day, String time) {
        // The three parts are joined with single spaces, so each part must contain no space of its
        // own or the split indices in format shift.
        super( String.format(locale, "%s %s %s", year,day, time) , locale);
    }

    public DynamicTimeFormat(String format, String year,String day, String time) {
        this(year, day, time);
        mFormat = format;
    }

    @Override
    public StringBuffer format(@NonNull Date date, @NonNull StringBuffer toAppendTo, @NonNull FieldPosition pos) {

        toAppendTo = super.format(date, toAppendTo, pos);

        // calendar is the parent's field, set to the date by the super.format call above, which is
        // why that call must come first.
        Calendar past = calendar;
        Calendar present = Calendar.getInstance();

        int hour = past.get(Calendar.HOUR_OF_DAY);  //获取时
        String[] dfs = toAppendTo.toString().split(" ");
        // Hour 12 maps to index 0; otherwise hour/6+1 selects the period, e.g. 14 gives 14/6+1 =
        // 3, the afternoon word, and hours 0 to 5 give index 1.
        String time = (hour == 12 ? dayPeriodNames[0] : dayPeriodNames[hour / 6 + 1]) + " " + dfs[2];
        String dayTime = dfs[1] + " " + time;
        String year=dfs[0]+dayTime;
        toAppendTo.delete(0, toAppendTo.length());

        if (present.get(Calendar.YEAR) == past.get(Calendar.YEAR)) {        // 今年
            if (present. get(Calendar.MONTH) == past.get(Calendar.MONTH)) { // 本月
                // A date later than now gives a negative difference and falls to the default
                // branch.
                switch (present.get(Calendar.DATE) - past.get(Calendar.DATE)) {
                    case 0:
                        toAppendTo.append(time);    // 今天
                        break;
                    case 1:
                        toAppendTo.append("昨天 ");
                        toAppendTo.append(time);
                        break;
                    case 2:
                        toAppendTo.append("前天 ");
                        toAppendTo.append(time);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (past.get(Calendar.WEEK_OF_MONTH) == present.get(Calendar.WEEK_OF_MONTH)) { // 本周
                            // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes
                            // weekdayNames; a Sunday falls back to the full day form.
                            if ( past.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                                toAppendTo.append(weekdayNames[past.get(Calendar.DAY_OF_WEEK) - 1]);
                                toAppendTo.append(' ');
                                toAppendTo.append(time);
                            } else toAppendTo.append(dayTime);
                        } else
                            toAppendTo.append(dayTime);
                        break;

                    default:
                        toAppendTo.append(dayTime);
                        break;
                }
            } else
                toAppendTo.append(dayTime);
        } else
            toAppendTo.append(year);
        // The template output is appended after the plain text, and then the plain text, the first
        // index characters, is deleted.
        int index = toAppendTo.length();
        toAppendTo.append(String.format(locale, mFormat, toAppendTo.toString()));
        toAppendTo.delete(0, index);
        return toAppendTo;
    }
}
