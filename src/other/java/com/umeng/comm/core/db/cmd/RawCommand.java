/*
 * Runs caller-supplied SQL with bind arguments through helper.rawQuery. The resulting Cursor
 * becomes the command result.
 */
package com.umeng.comm.core.db.cmd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.db.DbHelper;

public class RawCommand<T extends BaseBean> extends DbCommand<T, Cursor> {

    String sql;

    String[] sqlArgs;

    public RawCommand(DbHelper<T> helper, String sql, String[] sqlArgs) {
        super(helper);
        this.sql = sql;
        this.sqlArgs = sqlArgs;
    }

    /**
     * The cursor is returned as is. Nothing in this class closes it, so closing is left to whoever
     * receives the result.
     */
    protected Cursor queryCursor(SQLiteDatabase database) {
        return helper.rawQuery(sql, sqlArgs);
    }

    @Override
    protected Cursor executeOnDatabase(SQLiteDatabase database) {
        return queryCursor(database);
    }

}
