/*
 * Stand-in for Baidu Mobstat's StatService (not served by any registry reachable here; the
 * analytics service is not rebuilt): accepts the app's events and does nothing with them.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onEvent(Context context, String eventId, String label) {
    }
}
