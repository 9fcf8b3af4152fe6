/*
 * Base for database commands. A subclass implements executeOnDatabase. executeSync wraps that call
 * in a transaction on the helper's database. execute queues executeSync through DbCommandRunner
 * and passes its result to fetchListener on the main thread.
 */
package com.umeng.comm.core.db.cmd;

import android.database.sqlite.SQLiteDatabase;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.db.AbsDBHelper;
import com.umeng.comm.core.db.DbHelper;
import com.umeng.comm.core.db.async.DbCommandRunner;
import com.umeng.comm.core.listeners.Listeners;

public abstract class DbCommand<T extends BaseBean, Result> {
    /**
     * The concrete subclass name, used as the log tag by subclasses.
     */
    protected final String commandName;
    protected DbHelper<T> helper;
    protected Listeners.SimpleFetchListener<Result> fetchListener;

    public DbCommand(DbHelper<T> helper) {
        this.commandName = getClass().getSimpleName();
        this.helper = helper;
    }

    /**
     * 执行命令，executeSync只有在新命令线程中才能调用。如果在UI线程调用，可能导致线程阻塞等问题
     * @param database
     * @return
     */
    protected abstract Result executeOnDatabase(SQLiteDatabase database);

    /**
     * The transaction is marked successful only if executeOnDatabase returns normally. If it
     * throws, the exception is printed, the transaction ends without being marked and null is
     * returned. The finally block always ends the transaction and releases the shared database.
     */
    public Result executeSync() {
        SQLiteDatabase db = helper.getDBCollection();
        Result result = null;
        try {
            db.beginTransaction();
            result = executeOnDatabase(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            AbsDBHelper.releaseDBCollection();
        }
        return result;
    }

    public final void execute() {
        DbCommandRunner.run(this);
    }

    /**
     * Forwarded to the helper rather than stored here, so it affects that helper's later item
     * fetches.
     */
    public void setOnItemFetchedListener(Listeners.SimpleFetchListener<T> onItemFetchedListener) {
        helper.setOnItemFetchedListener(onItemFetchedListener);
    }

    /**
     * 设置此命令执行完的回调函数
     * @param listener
     */
    public void setFetchListener(Listeners.SimpleFetchListener<Result> listener) {
        fetchListener = listener;
    }

    /**
     * Does nothing when no listener was set, so a command run without setFetchListener just
     * discards its result.
     */
    public void deliveryResult(Result result) {
        if (fetchListener != null) {
            fetchListener.onComplete(result);
        }
    }
}
