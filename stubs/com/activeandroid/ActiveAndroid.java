/*
 * A small stand-in for the outside ORM library (com.activeandroid), written for this project:
 * opening the database and transactions.
 */
package com.activeandroid;

/**
 * Opens the database and runs transactions on it. Transactions nest: an inner one joins the
 * outer one, which commits when it ends.
 */
public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    /**
     * Opens the configured database with a table for each model class of the application.
     * Called again for another context, it closes the old database first.
     */
    public static void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }
}
