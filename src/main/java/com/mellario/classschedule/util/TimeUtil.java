/*
 * Date helpers built on the device clock and default time zone: days until a Time, whether a Time
 * has not yet passed, and weekday names from localized string resources. Current fields come from
 * a fresh Calendar on each call, with the month shifted to 1..12 in getCurrentMonth.
 * formatDateTime joins a Time's date, its weekday from getWeekdayName and its clock time.
 */
package com.mellario.classschedule.util;

import android.util.Log;

import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * Shared by every isFutureTime call; each branch there assigns it, so the returned value is
     * always that call's result.
     */
    private static boolean isFuture = false;

    /**
     * Whole days from today to the Time's date: 2024-3-10 against today 2024-3-7 gives 3. A null
     * Time, today, past dates and unparsable dates all give 0.
     */
    public static long daysBetween(Time time) {
        if (null == time) return 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Parsed as UTC, where no day is cut short or drawn out by a clock change.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Fields are joined without padding, e.g. 2024-3-5; SimpleDateFormat still parses the
        // one-digit month and day.
        String targetDate = time.getYear() + "-" + time.getMonth() + "-" + time.getDay();
        String curDate = getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();
        long days = 0;
        try {
            Date target = sdf.parse(targetDate);
            Date today = sdf.parse(curDate);
            // 86,400,000 ms per day, so the division is exact.
            days = (target.getTime() - today.getTime()) / (1000 * 60 * 60 * 24);
            // A negative difference means the date has passed; it is clamped to 0.
            if (days <= 0) {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Compares year, month, day, hour and minute in turn, and the first field that differs
     * decides. A Time equal to the current minute counts as future, so only a fully past minute
     * returns false. time must not be null.
     */
    public static boolean isFutureTime(Time time) {
        if (time.getYear() > getCurrentYear()) {
            isFuture = true;
        } else if (time.getYear() == getCurrentYear()) {
            if (time.getMonth() > getCurrentMonth()) {
                isFuture = true;
            } else if (time.getMonth() == getCurrentMonth()) {
                if (time.getDay() > getCurrentDay()) {
                    isFuture = true;
                } else if (time.getDay() == getCurrentDay()) {
                    if (time.getHour() > getCurrentHour()) {
                        isFuture = true;
                    } else if (time.getHour() == getCurrentHour()) {
                        if (time.getMinute() > getCurrentMinute()) {
                            isFuture = true;
                        } else if (time.getMinute() == getCurrentMinute()) {
                            isFuture = true;
                        } else if (time.getMinute() < getCurrentMinute()) {
                            isFuture = false;
                        }
                    } else if (time.getHour() < getCurrentHour()) {
                        isFuture = false;
                    }
                } else if (time.getDay() < getCurrentDay()) {
                    isFuture = false;
                }
            } else if (time.getMonth() < getCurrentMonth()) {
                isFuture = false;
            }
        } else if (time.getYear() < getCurrentYear()) {
            isFuture = false;
        }
        return isFuture;
    }

    /**
     * Parses with a yyyy-MM-dd pattern in the default locale and time zone; parse ignores text
     * after the date, such as the trailing space formatDateTime adds.
     */
    public static String getWeekdayName(String dateTime) {
        return getWeekday(dateTime, new SimpleDateFormat("yyyy-MM-dd"));
    }

    /**
     * A Time with year 2024, month 3, day 5, hour 8 and minute 5 gives 2024-3-5, then the Tuesday
     * string, then 08:05, separated by single spaces. A null Time gives an empty string.
     */
    public static String formatDateTime(Time time) {
        if (null == time) return "";
        String date = time.getYear() + "-" + time.getMonth() + "-" + time.getDay() + " ";
        String weekDayName = getWeekdayName(date) + " ";
        String hour = String.format(Locale.getDefault(), "%02d:%02d", time.getHour(), time.getMinute());
        return date + weekDayName + hour;
    }


    /**
     * Each calendar getter here returns 0 for a null calendar.
     */
    public static int getYear(Calendar calendar) {
        return null == calendar ? 0 : calendar.get(Calendar.YEAR);
    }

    public static int getCurrentYear() {
        return getYear(getCalendarNow());
    }

    /**
     * Returns Calendar.MONTH unshifted, 0 for January, unlike getCurrentMonth, which adds 1. A
     * null calendar also gives 0.
     */
    public static int getMonth(Calendar calendar) {
        return null == calendar ? 0 : calendar.get(Calendar.MONTH);
    }

    public static int getCurrentMonth() {
        return getCalendarNow().get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(Calendar calendar) {
        return null == calendar ? 0 : calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentDay() {
        return getCalendarNow().get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Calendar calendar) {
        return null == calendar ? 0 : calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentHour() {
        return getCalendarNow().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Calendar calendar) {
        return null == calendar ? 0 : calendar.get(Calendar.MINUTE);
    }

    public static int getCurrentMinute() {
        return getCalendarNow().get(Calendar.MINUTE);
    }

    /**
     * A new Calendar in the default time zone and locale, set to the present instant.
     */
    private static Calendar getCalendarNow() {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        return calendar;
    }

    /**
     * 获取星期几
     *
     * @param dateTime 日期时间
     * @param sdf
     * @return
     */
    public static String getWeekday(String dateTime, DateFormat sdf) {
        String weekdayName = "";
        Calendar cal = Calendar.getInstance();// 获得一个日历
        try {
            // On a parse failure the calendar keeps its current time, so the result is today's
            // weekday name rather than an error.
            Date date = sdf.parse(dateTime);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int day = cal.get(Calendar.DAY_OF_WEEK);// 获取是星期几

        Log.d("TimeUtil", "getWeek: " + day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; each value maps to its localized
        // string resource.
        switch (day) {
            case Calendar.SUNDAY:
                weekdayName = ResourceUtil.getString(R.string.Sunday);
                break;
            case Calendar.MONDAY:
                weekdayName = ResourceUtil.getString(R.string.Monday);
                break;
            case Calendar.TUESDAY:
                weekdayName = ResourceUtil.getString(R.string.Tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekdayName = ResourceUtil.getString(R.string.Wednesday);
                break;
            case Calendar.THURSDAY:
                weekdayName = ResourceUtil.getString(R.string.Thursday);
                break;
            case Calendar.FRIDAY:
                weekdayName = ResourceUtil.getString(R.string.Friday);
                break;
            case Calendar.SATURDAY:
                weekdayName = ResourceUtil.getString(R.string.Saturday);
                break;
        }
        return weekdayName;
    }

    /**
     * Compares against the localized day names, so it expects exactly the text getWeekday returns.
     * Monday wraps to Sunday, and any other string gives null.
     */
    public static String getPreviousWeekday(String weekDay) {
        if (weekDay.equals(ResourceUtil.getString(R.string.Monday))) {
            return ResourceUtil.getString(R.string.Sunday);
        } else if (weekDay.equals(ResourceUtil.getString(R.string.Tuesday))) {
            return ResourceUtil.getString(R.string.Monday);
        } else if (weekDay.equals(ResourceUtil.getString(R.string.Wednesday))) {
            return ResourceUtil.getString(R.string.Tuesday);
        } else if (weekDay.equals(ResourceUtil.getString(R.string.Thursday))) {
            return ResourceUtil.getString(R.string.Wednesday);
        } else if (weekDay.equals(ResourceUtil.getString(R.string.Friday))) {
            return ResourceUtil.getString(R.string.Thursday);
        } else if (weekDay.equals(ResourceUtil.getString(R.string.Saturday))) {
            return ResourceUtil.getString(R.string.Friday);
        } else if (weekDay.equals(ResourceUtil.getString(R.string.Sunday))) {
            return ResourceUtil.getString(R.string.Saturday);
        }
        return null;
    }
}
