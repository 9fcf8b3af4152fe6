/*
 * Persists comments in the "comment" table and rebuilds them with their users on read. Writes go
 * through insertComment, which stores the creator and reply-to user through the user helper before
 * writing the comment row; that row holds only the users' ids. Reads run the base query and build
 * each comment with only those user ids set. fillUsers then swaps those placeholders for full user
 * records looked up by id. One shared instance is created lazily on first use.
 */
package com.umeng.comm.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CommentDBHelper extends AbsDBHelper {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built helper.
     */
    private static volatile AbsDBHelper<Comment>instance = null;
    
    private CommentDBHelper(Context context) {
        super(context);
        this.tableName = "comment";
    }

    /**
     * Only the context passed on the first call is kept; later calls return the same helper and do
     * not use their argument.
     */
    public static AbsDBHelper<Comment> getInstance(Context context) {
        if(CommentDBHelper.instance == null)
            synchronized (CommentDBHelper.class) {
                if(CommentDBHelper.instance == null)
                    CommentDBHelper.instance = new CommentDBHelper(context);
            }
           
        return instance;
    }
    
    /**
     * Users are written before the comment so that the ids stored in user_id and reply_user_id can
     * be resolved when comments are read back. The result reflects only the comment insert; the
     * outcome of each user insert is not checked.
     */
    public boolean insertComment(Comment comment) {
        insertUser(comment.creator);
        insertUser(comment.replyUser);
        return super.insert(comment);
    }
    
    /**
     * Each comment built by the base query gets its creator and reply user replaced by stored
     * records; a user id that is empty or not found in the user table leaves that field null.
     */
    @Override
    public List query(Map queries, String orderBy) {
        List<Comment> comments = super.query(queries, orderBy);
        fillUsers(comments);
        return comments;
    }
    
    /**
     * Users are stored by id only. reply_user_id is left out of the values when there is no reply
     * user, while creator must be present because its id is read unconditionally.
     */
    public ContentValues buildContentValues(Comment bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.id);
        values.put("feed_id", bean.feedId);
        values.put("user_id", bean.creator.id);
        if(bean.replyUser != null)
            values.put("reply_user_id", bean.replyUser.id);
        values.put("create_time", bean.createTime);
        values.put("text",bean.text);
        values.put("next_page", bean.nextPageUrl);
        values.put("customField", bean.customField);
        return values;
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter here. Any
     * exception while reading is printed and turns into a null result instead of propagating.
     */
    public Comment createFromCursor(Cursor cursor) {
        Comment comment = new Comment();
        try {
            comment.createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            comment.feedId = cursor.getString(cursor.getColumnIndexOrThrow("feed_id"));
            comment.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            comment.creator.id = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
            comment.replyUser.id = cursor.getString(cursor.getColumnIndex("reply_user_id")); /** 回复的用户可能为空 */ 
            comment.text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
            comment.nextPageUrl = cursor.getString(cursor.getColumnIndexOrThrow("next_page"));
            comment.customField = cursor.getString(cursor.getColumnIndexOrThrow("customField"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        return comment;
    }
    
    /**
     * 插入用户
     */
    private void insertUser(CommUser user) {
        // Users without an id are skipped, since comments look their users up again by id and
        // could never match them.
        if(user == null || TextUtils.isEmpty(user.id))return;
        AbsDBHelper userDBHelper = UserDBHelper.getInstance(context);
        userDBHelper.insert(user);
    }
    
    /**
     * Null or empty lists return at once; otherwise each comment costs two user lookups through
     * queryUser.
     */
    private void fillUsers(List<Comment> comments) {
        if(comments == null || comments.size() <= 0) return;
        UserDBHelper userDBHelper = UserDBHelper.getInstance(context);
        Comment comment = null;
        for(Iterator<Comment> it = comments.iterator(); it.hasNext(); ) {
            comment = it.next();
            comment.creator = queryUser(comment.creator.id, userDBHelper);
            comment.replyUser = queryUser(comment.replyUser.id, userDBHelper);
        }
    }
    
    /**
     * An empty id returns null without querying; when several rows share the id, the first one
     * wins.
     */
    private CommUser queryUser(String uid, AbsDBHelper<CommUser> userDBHelper) {
        if(TextUtils.isEmpty(uid))return null;
        Map<String, String> queries = new HashMap<String, String>(1);
        queries.put("id", uid);
        List<CommUser>users = userDBHelper.query(queries, null);
        if(users != null && users.size() > 0) {
            return users.get(0);
        }
        return null;
    }

    /**
     * parseCursor and toContentValues adapt the base class's untyped callbacks to the typed
     * methods above.
     */
    @Override
    public BaseBean parseCursor(Cursor cursor) {
        return createFromCursor(cursor);
    }

    @Override
    public ContentValues toContentValues(BaseBean bean) {
        
        // Any bean that is not a Comment fails here with a ClassCastException.
        return buildContentValues((Comment)bean);
    }
    /**
     * insert goes through insertComment, so the comment's users are stored too.
     */
    @Override
    public boolean insert(BaseBean bean) {
        // Calling super.insert from here would skip the user inserts that insertComment performs
        // first.
        return insertComment((Comment)bean);
    }
}
