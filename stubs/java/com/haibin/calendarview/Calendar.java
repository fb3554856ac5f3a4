// Stand-in for CalendarView's com.haibin.calendarview.Calendar (not served by any registry): the getters MonthView subclasses read.
package com.haibin.calendarview;

/**
 * No setters here, so getters give defaults; the library's Calendar has setters.
 */
public class Calendar {

    private int day;
    private String scheme;
    private boolean currentDay;
    private boolean currentMonth;

    public int getDay() {
        return day;
    }

    public String getScheme() {
        return scheme;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }
}
