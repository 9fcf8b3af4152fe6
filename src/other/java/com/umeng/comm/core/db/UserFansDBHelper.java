/*
 * Stores follower links in user_fans, where each row pairs a user_id with the id of one fan of
 * that user. A CommUser carries one link: its id is the fan and its extraData entry "user_id"
 * names the user the link belongs to. insertFan saves the fan's profile in the user table and then
 * the link row. query requires a user_id filter and refills name, level, icon and gender from the
 * user table. getInstance builds a new helper on every call; UserFollowDBHelper reuses this flow
 * with its own columns.
 */
package com.umeng.comm.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link UserFansDBHelper} 操作数据表 user_fans，子类 {@link UserFollowDBHelper} 操作数据表 user_follow
 */
class UserFansDBHelper extends AbsDBHelper {
    
    protected UserFansDBHelper(Context context) {
        super(context);
        tableName = "user_fans";
    }
    
    public static UserFansDBHelper getInstance(Context context) {
        return new UserFansDBHelper(context);
    }
    
    /**
     * 插入一条数据
     * 
     * @param user
     *            要插入的相关数据
     * @return 是否插入成功
     */
    public boolean insertFan(CommUser user) {
        // Both ids must be non-empty; otherwise nothing is written at all, not even the profile.
        if(!isValidUser(user))
            return false;
        
        // 插入用户信息
        UserDBHelper dbhelper = UserDBHelper.getInstance(context);
        // The profile insert's result is not checked; the method returns only the link insert's
        // outcome.
        dbhelper.insert(user);
        
        // 插入用户关系
        return super.insert(user);
    }
    
    @Override
    public boolean delete(Map queries) {
        // 需要同时按照user_id和关系用户两个条件删除
        boolean legal = queries != null && queries.size() == 2;
        if(!legal)
            return false;
        
        return super.delete(queries);
    }
    
    /**
     * 是否拥有user_id字段
     * 
     * @param queries
     */
    protected boolean hasUserId(Map<String, String> queries) {
        // Overridable check used by query to decide whether a lookup may run.
        return queries != null && !TextUtils.isEmpty(queries.get("user_id"));
    }
    
    @Override
    public List query(Map queries, String orderBy) {
        if(!hasUserId(queries)) {
            // A query without user_id yields an empty, unmodifiable list instead of reaching the
            // table.
            return Collections.emptyList();
        }
        
        List<CommUser> users = super.query(queries, orderBy);
        fillUserInfo(users);
        return users;
    }
    
    /**
     * 填充数据，把用户表中的数据查询出来
     * 
     * @param users
     */
    private void fillUserInfo(List<CommUser> users) {
        // One user lookup per row, reusing the map with id overwritten. Only four profile fields
        // are copied; a user missing from the user table keeps just its id and extraData.
        Map<String, String> queries = new HashMap<String, String>(1);
        List<CommUser> dbUser = null;
        for(CommUser user : users) {
            queries.put("id", user.id);
            // 填充数据
            dbUser = UserDBHelper.getInstance(context).query(queries, null);
            if(dbUser != null && dbUser.size() > 0) {
                CommUser u = dbUser.get(0);
                user.name = u.name;
                user.level = u.level;
                user.iconUrl = u.iconUrl;
                user.gender = u.gender;
            }
        }
    }
    
    public ContentValues buildContentValues(CommUser user) {
        ContentValues values = new ContentValues();
        values.put("fans_user_id", user.id);
        values.put("user_id", user.extraData.getString("user_id"));
        return values;
    }
    
    protected CommUser createFromCursor(Cursor cursor) {
        CommUser user = new CommUser();
        user.id = cursor.getString(cursor.getColumnIndexOrThrow("fans_user_id"));
        // The user_id column is read into datetime and stored back in extraData under "user_id",
        // so a user read from the table has the same shape as one passed to insertFan.
        String datetime = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
        
        user.extraData.putString("user_id", datetime);
        return user;
    }
    
    /**
     * 合法的用户
     * 
     * @param user
     */
    protected boolean isValidUser(CommUser user) {
        return !TextUtils.isEmpty(user.id) && !TextUtils.isEmpty(user.extraData.getString("user_id"));
    }
    
    @Override
    protected BaseBean parseCursor(Cursor cursor) {
        return createFromCursor(cursor);
    }
    
    @Override
    public ContentValues toContentValues(BaseBean bean) {
        return buildContentValues((CommUser)bean);
    }
    
    @Override
    public boolean insert(BaseBean bean) {
        return insertFan((CommUser)bean);
    }
    
    
}
