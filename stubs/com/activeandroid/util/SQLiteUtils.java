/*
 * A small stand-in for the outside ORM library (com.activeandroid), written for this project:
 * running a plain SQL statement.
 */
package com.activeandroid.util;

import com.activeandroid.Cache;

public final class SQLiteUtils {

    private SQLiteUtils() {
    }

    /** Runs one SQL statement that returns no rows, with its values as parameters. */
    public static void execSql(String sql, Object... bindArgs) {
        Log.d(sql);
        Cache.openDatabase().execSQL(sql, bindArgs);
    }
}
