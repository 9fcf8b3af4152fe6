/*
 * A small stand-in for the outside ORM library (com.activeandroid), written for this project:
 * the table, joins and conditions of a Select or Delete.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.util.Log;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one model's table. A Select reads the columns of that table only, also when other
 * tables are joined. Each where (or and) adds a condition joined with AND; its values go in as
 * SQL parameters (enums by name, booleans as 1 and 0).
 */
public final class From {

    private final TableInfo table;
    private final boolean delete;
    private final StringBuilder joins = new StringBuilder();
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    From(Class<? extends Model> type, boolean delete) {
        this.table = Cache.getTableInfo(type);
        this.delete = delete;
    }

    public From innerJoin(Class<? extends Model> type) {
        joins.append(" INNER JOIN ").append(quote(Cache.getTableInfo(type).getTableName()));
        return this;
    }

    public From on(String on) {
        joins.append(" ON ").append(on);
        return this;
    }

    public From where(String clause, Object... values) {
        where.append(where.length() == 0 ? " WHERE (" : " AND (").append(clause).append(')');
        for (Object value : values) {
            args.add(toArg(value));
        }
        return this;
    }

    public From and(String clause, Object... values) {
        return where(clause, values);
    }

    /**
     * A Select gives the matching objects (an empty list when none match); a Delete removes the
     * matching rows and gives an empty list.
     */
    public <T extends Model> List<T> execute() {
        if (delete) {
            // A Delete gives an empty list here, where ActiveAndroid's From.execute gives null for
            // a Delete.
            SQLiteUtils.execSql("DELETE FROM " + quote(table.getTableName()) + where,
                    args.toArray());
            return new ArrayList<T>();
        }
        return query("");
    }

    /** The first matching object, or null when none matches. */
    public <T extends Model> T executeSingle() {
        List<T> rows = delete ? this.<T>execute() : this.<T>query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The number of matching rows. */
    public int count() {
        String sql = "SELECT COUNT(*) FROM " + quote(table.getTableName()) + joins + where;
        Log.d(sql);
        return (int) DatabaseUtils.longForQuery(Cache.openDatabase(), sql,
                args.toArray(new String[args.size()]));
    }

    private <T extends Model> List<T> query(String suffix) {
        String name = quote(table.getTableName());
        // Reads only this table's columns ("name".*), while ActiveAndroid's Select with no columns
        // writes SELECT *, which also takes the columns of the joined tables.
        String sql = "SELECT " + name + ".* FROM " + name + joins + where + suffix;
        Log.d(sql);
        Cursor cursor = Cache.openDatabase().rawQuery(sql, args.toArray(new String[args.size()]));
        List<T> rows = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                rows.add(table.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static String toArg(Object value) {
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value == null ? null : value.toString();
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
