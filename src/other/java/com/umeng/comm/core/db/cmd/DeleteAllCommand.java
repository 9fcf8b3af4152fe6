package com.umeng.comm.core.db.cmd;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.db.DbHelper;

/**
 * 删除所有记录。<b>该命令允许删除数据库表的所有记录，请谨慎使用</b>
 * 
 * @param <T>
 */
public class DeleteAllCommand<T extends BaseBean> extends DeleteCommand<T> {

    /**
     * No conditions are kept; this command clears the whole table.
     */
    public DeleteAllCommand(DbHelper helper) {
        super(helper, null);
    }

    /**
     * Removes every row of the helper's table without looking at conditions.
     */
    @Override
    protected Boolean deleteRecords(SQLiteDatabase database) {
        // Run as a statement, not a query, so the count is the number of rows deleted.
        SQLiteStatement statement = database.compileStatement(
                "delete from " + helper.getTableName());
        int count = statement.executeUpdateDelete();
        statement.close();
        return count > 0;
    }

    @Override
    protected Boolean executeOnDatabase(SQLiteDatabase database) {
        return deleteRecords(database);
    }
}
