/*
 * Stores notification settings as ints and booleans in the private preferences file named
 * notification, reached through the application context. The key constants pair a switch with a
 * minute count for class and exam reminders.
 */
package com.mellario.classschedule.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellario.classschedule.MyApplication;

public class SharePreferenceUtil {

    private static String prefsName = "notification";

    public static String classNoticeSwitchKey = "IS_CLASS_NOTICE_KEY";
    /**
     * Holds minutes before the event, which readers split into hours and minutes with /60 and %60.
     */
    public static String classNoticeTimeKey = "CLASS_NOTICE_TIME_KEY";

    public static String examNoticeSwitchKey = "IS_EXAM_NOTICE_KEY";
    public static String examNoticeTimeKey = "EXAM_NOTICE_TIME_KEY";


    public static void putInt(String key, int value) {
        Context context = MyApplication.getAppContext();
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        Context context = MyApplication.getAppContext();
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static int getInt(String key) {
        Context context = MyApplication.getAppContext();
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key reads 0 here and false in getBoolean, which the settings list shows as no
        // reminder.
        return prefs.getInt(key, 0);
    }

    public static boolean getBoolean(String key) {
        Context context = MyApplication.getAppContext();
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

}
