/*
 * Gates debug logging: messages reach Log.d only while the level is at most Log.VERBOSE, which the
 * default 1 meets.
 */
package com.mellario.classschedule.util;

import android.util.Log;

public class LogUtil {

    private static int logLevel = 1;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void debugLog(String tag, String msg) {
        if (logLevel <= Log.VERBOSE) {
            Log.d(tag, msg);
        }
    }
}
