/*
 * Reuses the fan-link flow of its parent for the user_follow table, where a row pairs user_id with
 * followed_user_id. Only the column mapping changes: the CommUser's id becomes followed_user_id,
 * and its extraData entry "user_id" fills user_id. Validation, the two-condition delete, the
 * user_id requirement on query and the profile refill behave as in the parent. newInstance returns
 * a new helper each time; calling getInstance on this class resolves to the parent's static method
 * and yields a user_fans helper.
 */
package com.umeng.comm.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommUser;

import java.util.Map;

class UserFollowDBHelper extends UserFansDBHelper {
    private UserFollowDBHelper(Context context) {
        super(context);
        // Set after the parent constructor has already assigned user_fans, so this table name is
        // the one that stays.
        tableName = "user_follow";
    }
    
    public static UserFollowDBHelper newInstance(Context context) {
        return new UserFollowDBHelper(context);
    }
    
    @Override
    protected boolean hasUserId(Map<String, String> queries) {
        return queries != null && !TextUtils.isEmpty(queries.get("user_id"));
    }
    
    @Override
    public ContentValues buildContentValues(CommUser user) {
        ContentValues values = new ContentValues();
        // Same shape as the parent's mapping, with followed_user_id taking the place of
        // fans_user_id.
        values.put("user_id", user.extraData.getString("user_id"));
        values.put("followed_user_id", user.id);
        return values;
    }
    
    @Override
    protected CommUser createFromCursor(Cursor cursor) {
        CommUser user = new CommUser();
        user.id = cursor.getString(cursor.getColumnIndexOrThrow("followed_user_id"));
        // As in the parent, datetime carries the user_id column back into extraData so rows
        // round-trip through insert and query.
        String datetime = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
        user.extraData.putString("user_id", datetime);
        return user;
    }
    
    /**
     * 合法的用户
     * 
     * @param user
     */
    @Override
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
}
