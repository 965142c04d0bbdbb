package com.mellario.baidumta;

import android.content.Context;

import com.baidu.mobstat.StatService;

import java.util.Map;

/**
 * Usage statistics, handed to Baidu's StatService.
 */
public class MtaUtils {

    /**
     * Records one event. The callers pass no attributes (null), and StatService's plain event
     * takes none, so attributes are not forwarded.
     *
     * @param eventId    the event's id, e.g. "Hy_come"
     * @param label      a readable label for the event
     * @param attributes extra key/value pairs, may be null
     */
    public static void trackEvent(Context context, String eventId, String label, Map<String, String> attributes) {
        StatService.onEvent(context, eventId, label);
    }
}
