/*
 * Queries a helper's table with key/value params and an optional selection string. The resulting
 * bean list goes to the fetch listener. Subclasses can override prepareQuery to load data first.
 */
package com.umeng.comm.core.db.cmd;

import android.database.sqlite.SQLiteDatabase;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.db.DbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryCommand<T extends BaseBean> extends DbCommand<T, List<T>> {

    /**
     * Starts as an empty map, but the three-argument constructor replaces it with the caller's
     * map. addParam then writes into that map, and a null map makes it throw.
     */
    protected Map<String, String> params = new HashMap<String, String>();

    /**
     * Empty by default, and passed to helper.query unchanged.
     */
    protected String selection = "";

    final List<T> results = new ArrayList<T>(0);

    /**
     * @param helper 数据操作工具
     */
    public QueryCommand(DbHelper helper) {
        super(helper);
    }

    /**
     * @param helper
     *            数据操作工具
     * @param params
     *            查询条件键值对
     */
    public QueryCommand(DbHelper<T> helper, Map<String, String> params, String selection) {
        super(helper);
        this.params = params;
        this.selection = selection;
    }

    /**
     * 添加查询参数
     * 
     * @param key
     * @param value
     */
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * 执行查询之前，可以先在此函数中查询一些数据，如用户
     */
    protected void prepareQuery() {

    }

    /**
     * prepareQuery runs first, on the worker thread inside the same transaction, so anything it
     * loads is in place before helper.query runs.
     */
    protected List<T> queryBeans(SQLiteDatabase database) {
        prepareQuery();
        return helper.query(params, selection);
    }

    @Override
    protected List<T> executeOnDatabase(SQLiteDatabase database) {
        return queryBeans(database);
    }
}
