/*
 * Stand-in for LitePal's Connector (not served by any registry reachable here): opens, or creates,
 * the one SQLite database file (litepal.db in the app's databases directory) that the
 * org.litepal.crud.DataSupport stand-in stores the beans in. Tables are made on first use by
 * DataSupport, not here.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

public class Connector {

    private static final String DATABASE_NAME = "litepal.db";

    private static SQLiteDatabase database;
    private static Context openedWith;

    /**
     * Opens or creates the database; later calls return the same open database. Needs
     * LitePalApplication.initialize(Context) first.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        // A new application context (a new process, or a new test) opens its own file afresh.
        if (openedWith != context) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            openedWith = context;
        }
        return database;
    }
}
