package com.telnenix.master.event;

/** Today's study time and the run of consecutive study days, for the learning centre header. */
public class ThemeEvent {
    private final String time;
    private final String day;

    public ThemeEvent(String time, String day) {
        this.time = time;
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public String getDay() {
        return day;
    }
}
