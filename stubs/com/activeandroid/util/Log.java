/*
 * A small stand-in for the outside ORM library (com.activeandroid), written for this project:
 * its switchable log.
 */
package com.activeandroid.util;

/**
 * The ORM's log of the SQL it runs, on by default.
 */
public final class Log {

    private static final String TAG = "ActiveAndroid";
    /**
     * Starts on here; ActiveAndroid's log starts off.
     */
    private static volatile boolean sEnabled = true;

    private Log() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String msg) {
        if (sEnabled) {
            android.util.Log.d(TAG, msg);
        }
    }
}
