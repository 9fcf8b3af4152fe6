/*
 * Deletes rows matching a map of column conditions through helper.delete. It returns
 * helper.delete's boolean as the command result.
 */
package com.umeng.comm.core.db.cmd;

import android.database.sqlite.SQLiteDatabase;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.db.DbHelper;
import com.umeng.comm.core.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class DeleteCommand<T extends BaseBean> extends DbCommand<T, Boolean> {

    /**
     * The empty map is replaced by the constructor argument, so conditions may end up null.
     */
    protected Map<String, String> conditions = new HashMap<String, String>();

    public DeleteCommand(DbHelper<T> helper, Map<String, String> conditions) {
        super(helper);
        this.conditions = conditions;
    }

    /**
     * Returns false, after logging a warning naming the table, when conditions are null or empty,
     * i.e. when a delete would not be narrowed to any rows.
     */
    protected boolean checkConditions() {
        if (conditions == null || conditions.size() == 0) {
            Log.e(commandName, "warning : delete all records  from "
                    + helper.getTableName());
            return false;
        }
        return true;
    }

    protected Boolean deleteRecords(SQLiteDatabase database) {
        return helper.delete(conditions);
    }

    @Override
    protected Boolean executeOnDatabase(SQLiteDatabase database) {
        return deleteRecords(database);
    }
}
