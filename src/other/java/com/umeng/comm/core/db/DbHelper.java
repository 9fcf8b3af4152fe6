package com.umeng.comm.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.umeng.comm.core.listeners.Listeners;

import java.util.List;
import java.util.Map;

/**
 * Per-table access to the shared local database. T is the bean type one row maps to.
 */
public interface DbHelper<T> {

    /**
     * 插入一条记录到本地
     * @param bean
     * @return true:插入成功 false:插入失败
     */
    public boolean insert(T bean);

    /**
     * 批量插入
     * @param beanList
     */
    public void insert(List<T> beanList);

    /**
     * 搜索满足条件的数据
     * @param queryMap
     * @param limit
     */
    public List<T> query(Map<String, String> queryMap, String limit);

    /**
     * 使用原生的sql语句进行查询
     * @param sql
     * @param selectionArgs
     * @return Cursor
     */
    public Cursor rawQuery(String sql, String[] selectionArgs);

    /**
     * 更新feedBean
     * @param feedBean
     */
    public boolean update(T feedBean);

    /**
     * 删除本地数据
     * 
     * @param queryMap
     */
    public boolean delete(Map<String, String> queryMap);

    /**
     * 解析游标中的数据
     * 
     * @param cursor
     *            数据库Cursor
     */
    public List<T> parseResultSet(Cursor cursor);

    public Context getContext();

    /**
     * Name of the table that insert, update, delete and query work on.
     */
    public String getTableName();

    /**
     * 获取本地数据库连接
     */
    public SQLiteDatabase getDBCollection();

    /**
     * 设置每解析出一条数据后回调的Listener
     * 
     * @param listener
     */
    void setOnItemFetchedListener(Listeners.SimpleFetchListener<T> listener);

    /**
     * 判断数据库是否关闭了
     * @return true:数据库已经关闭了;false:数据库未关闭
     */
    boolean isDbClosed();
}
