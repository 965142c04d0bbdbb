package com.mellario.classschedule.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversion. The screen-class checks read the display in its current
 * orientation, in dp.
 */
public class ViewSizeUtil {

    /**
     * Below this width, in dp, the timetable shows three day columns and scrolls sideways.
     */
    private static final int NARROW_WIDTH_DP = 320;

    /**
     * Below this shorter side, in dp, a screen counts as small: two-column table lists and banners
     * at the bottom.
     */
    private static final int SMALL_SIDE_DP = 360;

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True on phones whose shorter side is under 360 dp.
     */
    public static boolean isSmallScreen() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density < SMALL_SIDE_DP;
    }

    /**
     * True when the screen is under 320 dp wide, too narrow for seven day columns.
     */
    public static boolean isNarrowScreen() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels / metrics.density < NARROW_WIDTH_DP;
    }

    /**
     * True where the exam page's add button must be lifted: on small screens, whose banner sits
     * at the bottom.
     */
    public static boolean shouldOffsetFab() {
        return isSmallScreen();
    }
}
