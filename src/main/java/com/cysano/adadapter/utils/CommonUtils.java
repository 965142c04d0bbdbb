/*
 * Two static helpers: one replaces the current screen with another, and one reports whether a
 * network connection is up.
 */
package com.cysano.adadapter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {

    /**
     * Starts cls and finishes activity.
     */
    public static void jumpToActivity(Activity activity, Class cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline, so the method
        // returns false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
