/*
 * Stand-in for TalkingData's TCAgent (not served by any registry reachable here; the analytics
 * service is not rebuilt): accepts the app's events and does nothing with them.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static void onEvent(Context context, String eventId) {
    }
}
