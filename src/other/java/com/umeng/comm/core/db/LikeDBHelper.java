/*
 * Stores likes in the "like" table, one row per like holding its id, the liking user's id and the
 * feed id. Inserting or updating a like first writes its creator through the user helper. Queries
 * rebuild likes with only the user id set and then replace each creator with the stored user
 * record. A shared instance is created lazily, while the public constructors also allow separate
 * helpers, including on another table.
 */
package com.umeng.comm.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Like;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LikeDBHelper extends AbsDBHelper {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built helper.
     */
    private static volatile LikeDBHelper instance = null;
    
    public LikeDBHelper(Context context) {
        super(context);
        tableName = "like";
    }

    public LikeDBHelper(Context context, String tableName) {
        super(context);
        this.tableName = tableName;
    }

    /**
     * Only the first caller's context is kept; later calls get the same helper.
     */
    public static LikeDBHelper getInstance(Context context) {
        if(LikeDBHelper.instance == null) {
            synchronized (LikeDBHelper.class) {
                if(LikeDBHelper.instance == null)
                    LikeDBHelper.instance = new LikeDBHelper(context);
            }
        }
        
        return instance;
    }
    /**
     * The creator is written first so that the stored user_id can be resolved on read; the result
     * reflects only the like row.
     */
    public boolean insertLike(Like like) {
        insertUser(like.creator);
        return super.insert(like);
    }
    
    /**
     * Returns false without deleting anything when no like matches the queries.
     */
    @Override
    public boolean delete(Map queries) {
        List<Like>likes = this.query(queries, null);
        if(likes == null || likes.size() == 0) return false;
        
        for(Like like : likes) {
            deleteLikesByUser(like.creator.id);
        }
        
        return super.delete(queries);
    }
    
    /**
     * Mirrors insertLike: the user record is updated before the like row, and only the like
     * update's result is returned.
     */
    public boolean updateLike(Like like) {
        updateUser(like.creator);
        return super.update(like);
    }
    
    @Override
    public List query(Map queries, String orderBy) {
        List<Like>likes = super.query(queries, orderBy);
        this.fillUsers(likes);
        return likes;
    }

    public ContentValues buildContentValues(Like bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.id);
        values.put("user_id", bean.creator.id);
        values.put("feed_id", bean.feedId);
        return values;
    }

    /**
     * Column errors are not caught here and reach the caller.
     */
    protected Like createFromCursor(Cursor cursor) {
        Like like = new Like();
        like.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        like.creator.id = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
        like.feedId = cursor.getString(cursor.getColumnIndexOrThrow("feed_id"));
        return like;
    }

    private void insertUser(CommUser user) {
        UserDBHelper dbhelper = UserDBHelper.getInstance(context);
        dbhelper.insert(user);
    }
    
    private void deleteLikesByUser(String likeId) {
        
    }

    private void updateUser(CommUser user) {
        UserDBHelper dbhelper = UserDBHelper.getInstance(context);
        dbhelper.update(user);
    }
    
    /**
     * Runs one user lookup per like, reusing the map with id overwritten each pass. A like whose
     * user is not in the user table keeps the id-only creator from createFromCursor.
     */
    private void fillUsers(List<Like> likes) {
        List<CommUser> users = null;
        Map<String, String> queries = new HashMap<String, String>(1);
        for(Like like : likes) {
            queries.put("id", like.creator.id);
            users = UserDBHelper.getInstance(context).query(queries, null);
            if(users != null && users.size() > 0)
                like.creator = users.get(0);
        }
    }

    @Override
    protected BaseBean parseCursor(Cursor cursor) {
        return createFromCursor(cursor);
    }

    @Override
    public ContentValues toContentValues(BaseBean bean) {
        return buildContentValues((Like)bean);
    }

    @Override
    public boolean update(BaseBean bean) {
        return updateLike((Like)bean);
    }

    @Override
    public boolean insert(BaseBean bean) {
        return insertLike((Like)bean);
    }

}
