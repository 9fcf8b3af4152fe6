package com.umeng.comm.core.db.cmd;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
        Cursor cursor = database.rawQuery(
                "delete from " + helper.getTableName(), null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    @Override
    protected Boolean executeOnDatabase(SQLiteDatabase database) {
        return deleteRecords(database);
    }
}
