package com.mellario.classschedule.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dates for the timetable's week header.
 */
public class DateUtils {

    /**
     * One day of a week; date is "MM-dd", e.g. "03-07".
     */
    public static class WeekDay {
        public String date;

        public WeekDay(String date) {
            this.date = date;
        }
    }

    /**
     * Seven days from the Sunday before this week's Monday, whatever the locale's first weekday
     * (GridFragment drops that Sunday and appends the next one, giving Monday to Sunday; on a
     * Sunday that is the week ending today).
     */
    public static List<WeekDay> getWeekDays() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        int daysBack = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        calendar.add(Calendar.DAY_OF_MONTH, daysBack == 0 ? -7 : -daysBack);
        List<WeekDay> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(new WeekDay(format.format(calendar.getTime())));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * The day after the given "yyyy-MM-dd" date, in the same form ("2024-02-28" gives
     * "2024-02-29"); an unreadable date is returned unchanged.
     */
    public static String getNextDay(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
