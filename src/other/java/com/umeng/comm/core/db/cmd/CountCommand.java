/*
 * Counts the rows of a helper's table that match optional key/value params. It does this by
 * running the ordinary query and returning the list size.
 */
package com.umeng.comm.core.db.cmd;

import android.database.sqlite.SQLiteDatabase;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.db.DbHelper;

import java.util.Map;

public class CountCommand<T extends BaseBean> extends DbCommand<T, Integer> {

    Map<String, String> params;

    /**
     * Leaves params null, so the count covers whatever helper.query returns for null params.
     */
    public CountCommand(DbHelper helper) {
        this(helper, null);
    }

    public CountCommand(DbHelper<T> helper, Map<String, String> params) {
        super(helper);
        this.params = params;
    }

    /**
     * Loads every matching bean just to take size(), so the cost grows with the number of rows.
     * The database argument is not used.
     */
    protected Integer countRecords(SQLiteDatabase database) {
        return helper.query(params, null).size();
    }

    @Override
    protected Integer executeOnDatabase(SQLiteDatabase database) {
        return countRecords(database);
    }
}
