/*
 * A small stand-in for the outside ORM library (com.activeandroid), written for this project:
 * what ActiveAndroid.initialize opens.
 */
package com.activeandroid;

import android.content.Context;

/**
 * The database to open: the application context, the file name and the schema version.
 */
public final class Configuration {

    private final Context context;
    private final String databaseName;
    private final int databaseVersion;

    private Configuration(Context context, String databaseName, int databaseVersion) {
        this.context = context;
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
    }

    public Context getContext() {
        return context;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public static class Builder {
        private final Context context;
        /**
         * Left unset, the name stays null, which SQLiteOpenHelper opens as an in-memory database;
         * ActiveAndroid's builder falls back to the AA_DB_NAME meta-data or to Application.db.
         */
        private String databaseName;
        private int databaseVersion = 1;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public Builder setDatabaseVersion(int databaseVersion) {
            this.databaseVersion = databaseVersion;
            return this;
        }

        public Configuration create() {
            return new Configuration(context, databaseName, databaseVersion);
        }
    }
}
