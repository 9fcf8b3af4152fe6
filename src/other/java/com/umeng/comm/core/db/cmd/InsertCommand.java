/*
 * Inserts one or more beans through helper.insert inside the command transaction. It returns no
 * value.
 */
package com.umeng.comm.core.db.cmd;

import android.database.sqlite.SQLiteDatabase;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.db.DbHelper;

import java.util.LinkedList;
import java.util.List;

public class InsertCommand<T extends BaseBean> extends DbCommand<T, Void> {

    /**
     * Holds the command's own copy of the beans to insert.
     */
    List<T> beans = new LinkedList<T>();

    /**
     * The single bean is added as given, including null.
     */
    public InsertCommand(DbHelper<T> helper, T bean) {
        super(helper);
        this.beans.add(bean);
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the command; a null
     * list throws at construction.
     */
    public InsertCommand(DbHelper<T> helper, List<T> beans) {
        super(helper);
        this.beans.addAll(beans);
    }

    /**
     * The database parameter is unused; helper.insert does the writing, and null fills the Void
     * result.
     */
    protected Void insertBeans(SQLiteDatabase database) {
        helper.insert(beans);
        return null;
    }

    @Override
    protected Void executeOnDatabase(SQLiteDatabase database) {
        return insertBeans(database);
    }
}
