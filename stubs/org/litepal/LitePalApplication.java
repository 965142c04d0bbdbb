/*
 * Stand-in for LitePal's LitePalApplication (not served by any registry reachable here): it only
 * keeps the application context that the app hands over at launch, for the database stand-in
 * (org.litepal.tablemanager.Connector) to open its file with.
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {

    private static Context sContext;

    /**
     * Hands the application context to the database layer; call it once at launch.
     */
    public static void initialize(Context context) {
        sContext = context;
    }

    /**
     * The context given to {@link #initialize(Context)}, or null before that.
     */
    public static Context getContext() {
        return sContext;
    }
}
