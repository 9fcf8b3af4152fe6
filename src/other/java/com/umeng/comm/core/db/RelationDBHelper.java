/*
 * Stores string key/value pairs in a two-column table whose name and column names are chosen when
 * an instance is created, reusing the shared connection and the insert path of the base helper.
 * Update is matched on both columns, delete accepts exactly two conditions, and query accepts
 * exactly one, so every operation touches specific pairs rather than the whole table.
 */
package com.umeng.comm.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.umeng.comm.core.beans.BaseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helper for mapping table
 */
public class RelationDBHelper extends AbsDBHelper {

    private String keyColumn, valueColumn;
    
    private RelationDBHelper(Context context, String tableName, String keyColumn, String valueColumn) {
        super(context);
        this.tableName = tableName;
        this.keyColumn = keyColumn;
        this.valueColumn = valueColumn;
    }
    
    static RelationDBHelper newInstance(Context context, String tableName, String keyColumn, String valueColumn) {
        return new RelationDBHelper(context, tableName, keyColumn, valueColumn);
    }

    @Override
    public boolean delete(Map queryMap) {
        // Any map whose size is not exactly two returns false without touching the database, so
        // this override can never reach the base delete-all case of a null or empty selection.
        if (queryMap == null || queryMap.size() != 2) return false;
        return super.delete(queryMap);
    }
    
    @Override
    protected String buildEqualsClause(String key) {
        StringBuilder builder = new StringBuilder();
        builder.append(key).append("=?");
        return builder.toString();
    }

    /**
     * 更新一条记录，先判断是否合法
     * @param pair
     * @return true:更新成功
     */
    public boolean updateIfValid(RelativeKeyPair pair) {
        // TextUtils.isEmpty treats null and "" alike, so a pair missing either side is rejected
        // before any update runs.
        if (!isValid(pair)) return false;
        // A pair has no id, so the row is matched on its key and value columns.
        int row = mDatabaseObj.update(tableName, toValues(pair), buildEqualsClause(keyColumn)
                + " AND " + buildEqualsClause(valueColumn), new String[] { pair.key, pair.value });
        return row > 0;
    }
    
    @Override
    public List query(Map queryMap, String limit) {
        // Any other size, including null or empty, returns an empty list instead of reading the
        // whole table.
        if (queryMap != null && queryMap.size() == 1) {
            return super.query(queryMap, limit);
        }
        return new ArrayList();
    }


    public ContentValues toValues(RelativeKeyPair bean) {
        ContentValues values = new ContentValues();
        values.put(keyColumn, bean.key);
        values.put(valueColumn, bean.value);
        return values;
    }

    protected RelativeKeyPair fromCursor(Cursor cursor) {
        RelativeKeyPair bean = new RelativeKeyPair();
        bean.key = cursor.getString(cursor.getColumnIndexOrThrow(keyColumn));
        bean.value =  cursor.getString(cursor.getColumnIndexOrThrow(valueColumn));
        return bean;
    }
    

    private boolean isValid(RelativeKeyPair bean) {
        return !TextUtils.isEmpty(bean.key) &&  !TextUtils.isEmpty(bean.value);
    }

    @Override
    protected BaseBean parseCursor(Cursor cursor) {
        return fromCursor(cursor);
    }

    @Override
    public ContentValues toContentValues(BaseBean bean) {
        // Base insert reaches this through toContentValues; a bean that is not a RelativeKeyPair
        // fails the cast with ClassCastException.
        return toValues((RelativeKeyPair)bean);
    }

    @Override
    public boolean update(BaseBean bean) {
        // Replaces the base id-matched update, because a pair's rows are found by key and value
        // rather than by id.
        return updateIfValid((RelativeKeyPair)bean);
    }

    public static class RelativeKeyPair extends BaseBean {
        public String key;
        public String value;
        
        public RelativeKeyPair() {}
        
        public RelativeKeyPair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
