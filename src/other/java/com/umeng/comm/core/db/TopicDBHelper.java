/*
 * Converts Topic beans to rows of the "topic" table and back. buildContentValues writes each field
 * under a column name, and createFromCursor reads the same names back, so the two must change
 * together. The parseCursor and toContentValues overrides only delegate to these two methods. A
 * row that cannot be read gives null instead of a Topic.
 */
package com.umeng.comm.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.Topic;

/**
 * Helper for the "topic" table. Lazy singleton with a double check; the first context passed is
 * the one kept.
 */
class TopicDBHelper extends AbsDBHelper {
    /**
     * Being volatile lets a thread that reads the field outside the lock see a fully built helper.
     */
    private static volatile TopicDBHelper instance = null;
    
    private TopicDBHelper(Context context) {
        super(context);
        this.tableName = "topic";
    }

    public static TopicDBHelper getInstance(Context context) {
        // The outer check skips the lock once the helper exists. The inner check stops two threads
        // that both saw null from each building a helper.
        if(TopicDBHelper.instance == null)
            synchronized (TopicDBHelper.class) {
                if(TopicDBHelper.instance == null)
                    TopicDBHelper.instance = new TopicDBHelper(context);
            }
        
        return TopicDBHelper.instance;
    }

    public ContentValues buildContentValues(Topic bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.id);
        values.put("name", bean.name);
        values.put("desc", bean.desc);
        values.put("create_time", bean.createTime);
        // Read back as an int, where any value above zero means focused and zero means not
        // focused.
        values.put("is_focus", bean.isFocused);
        values.put("next_page", bean.nextPage);
        values.put("fans_count", bean.fansCount);
        values.put("feeds_count", bean.feedCount);
        values.put("icon_url", bean.icon);
        return values;
    }

    /**
     * Columns are looked up by name, so their order does not matter. A missing column makes
     * getColumnIndexOrThrow throw; the catch prints it and returns null, so callers must handle
     * null.
     */
    protected Topic createFromCursor(Cursor cursor) {
        Topic topic = new Topic();
        try {
            topic.isFocused = cursor.getInt(cursor.getColumnIndexOrThrow("is_focus")) > 0;
            topic.createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            topic.desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));
            topic.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            topic.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            topic.nextPage = cursor.getString(cursor.getColumnIndexOrThrow("next_page"));
            // Both counts are read as long.
            topic.fansCount = cursor.getLong(cursor.getColumnIndexOrThrow("fans_count"));
            topic.feedCount = cursor.getLong(cursor.getColumnIndexOrThrow("feeds_count"));
            topic.icon = cursor.getString(cursor.getColumnIndexOrThrow("icon_url"));
            return topic;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
    }

    @Override
    protected BaseBean parseCursor(Cursor cursor) {
        return createFromCursor(cursor);
    }

    @Override
    public ContentValues toContentValues(BaseBean bean) {
        // The cast throws ClassCastException for any bean that is not a Topic.
        return buildContentValues((Topic)bean);
    }

}
