/*
 * A small stand-in for the outside ORM library (com.activeandroid), written for this project:
 * the base class of stored objects.
 */
package com.activeandroid;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.util.Log;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored object. Each row has its own row id (column {@link TableInfo#ID}), kept here once the
 * object was saved or loaded.
 */
public abstract class Model {

    /** The row id, null until the object is saved or loaded. */
    Long mId;

    public Model() {
    }

    /**
     * Writes the object: updates its row when it has one, else inserts a new row (a unique
     * conflict then does what the table declares, e.g. REPLACE removes the old row).
     * 
     * @return the row id, -1 if nothing was written
     */
    public Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        List<String> names = info.getColumnNames();
        Object[] values = info.values(this);
        if (mId != null) {
            List<String> sets = new ArrayList<String>();
            for (String name : names) {
                sets.add(TableInfo.quote(name) + "=?");
            }
            String sql = "UPDATE " + TableInfo.quote(info.getTableName()) + " SET "
                    + TableInfo.join(sets) + " WHERE " + TableInfo.quote(TableInfo.ID) + "=?";
            SQLiteStatement update = compile(sql, values, mId);
            try {
                // If the row is gone, the update changes nothing and this stub inserts a new row;
                // ActiveAndroid's save only runs the update once the object has an id.
                if (update.executeUpdateDelete() > 0) {
                    return mId;
                }
            } finally {
                update.close();
            }
        }
        List<String> columns = new ArrayList<String>();
        List<String> marks = new ArrayList<String>();
        for (String name : names) {
            columns.add(TableInfo.quote(name));
            marks.add("?");
        }
        String sql = "INSERT INTO " + TableInfo.quote(info.getTableName()) + " ("
                + TableInfo.join(columns) + ") VALUES (" + TableInfo.join(marks) + ")";
        SQLiteStatement insert = compile(sql, values, null);
        try {
            mId = insert.executeInsert();
        } finally {
            insert.close();
        }
        return mId;
    }

    /**
     * Removes the object's row. An object that was never saved or loaded has no row, so nothing
     * is removed.
     */
    public void delete() {
        // ActiveAndroid's delete has no such check and fails on an object that was never saved.
        if (mId == null) {
            return;
        }
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteUtils.execSql("DELETE FROM " + TableInfo.quote(info.getTableName()) + " WHERE "
                + TableInfo.quote(TableInfo.ID) + "=?", mId);
        mId = null;
    }

    private static SQLiteStatement compile(String sql, Object[] values, Long id) {
        Log.d(sql);
        SQLiteStatement statement = Cache.openDatabase().compileStatement(sql);
        for (int i = 0; i < values.length; i++) {
            DatabaseUtils.bindObjectToProgram(statement, i + 1, values[i]);
        }
        if (id != null) {
            statement.bindLong(values.length + 1, id);
        }
        return statement;
    }
}
