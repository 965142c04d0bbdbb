/*
 * Turns minute counts into clock text and reminder offsets into localized phrases.
 */
package com.mellario.classschedule.util;

import com.mellario.classschedule.R;

import java.util.Locale;

public class StringUtil {

    /**
     * 格式化显示课程时间
     *
     * @param time 分钟数
     * @return
     */
    public static String formatTime(int time) {
        // Minutes since midnight: 500 gives 08:20. Values of a day or more are not wrapped, so
        // 1500 gives 25:00.
        int hour = time / 60;
        int minute = time % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    public static String formatTimeRange(int startTime, int classDuration) {
        String start = formatTime(startTime);
        // Start 480 with duration 45 gives 08:00 ~ 08:45.
        String end = formatTime(startTime + classDuration);
        return String.format(Locale.getDefault(), "%s ~ %s", start, end);
    }


    /**
     *  提醒时间
     * @param hour
     * @param minute
     * @return
     */
    public static String formatReminder(int hour, int minute) {
        // Zero hours and zero minutes means no reminder; otherwise zero parts are left out, so 1,
        // 0 gives 1 + hour + ago, and 1, 30 keeps both parts.
        if (hour == 0 && minute == 0) {
            return ResourceUtil.getString(R.string.donot_notice);
        } else if (hour != 0 && minute == 0) {
            return hour + ResourceUtil.getString(R.string.hour) + ResourceUtil.getString(R.string.ago);
        } else if (hour == 0 && minute != 0) {
            return minute + ResourceUtil.getString(R.string.minute) + ResourceUtil.getString(R.string.ago);
        } else {
            return hour + ResourceUtil.getString(R.string.hour) + minute + ResourceUtil.getString(R.string.minute) + ResourceUtil.getString(R.string.ago);
        }
    }

}
