/*
 * Base for SQLite stores of BaseBean types: it creates the SDK's thirteen tables and holds one
 * database handle shared by all instances and guarded by a reference count. On top of that it
 * offers generic insert, update, delete and query calls built from column-to-value maps. A
 * subclass sets tableName and implements toContentValues and readBean. parseResultSet turns each
 * row into a bean through readBean and, when a listener is set, posts every bean to the main
 * thread, one message per row. closeDBCollection closes the shared handle only when the count is
 * zero or less, so each getDBCollection call, including the one made by the constructor, needs a
 * matching releaseDBCollection.
 */
package com.umeng.comm.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.listeners.Listeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * T is the bean type kept in the subclass's table; tableName starts empty and every CRUD call
 * passes it to SQLite, so a subclass must assign it before using them.
 */
public abstract class AbsDBHelper<T extends BaseBean> extends SQLiteOpenHelper implements DbHelper<T> {

    /*
     * Attributes
     */
    public static SQLiteDatabase mDatabaseObj;

    /*
     * 数据库连接的引用计数，大于0时不关闭数据库
     */
    protected static AtomicInteger refCount = new AtomicInteger(0);
    protected Context context;
    /**
     * The runtime simple name of the concrete subclass, used as the log tag in onCreate.
     */
    protected String className = getClass().getSimpleName();
    /**
     * Null until setOnItemFetchedListener runs; notifyItemFetched posts nothing while it is null.
     */
    protected Listeners.SimpleFetchListener<T> fetchListener;
    protected String tableName = "";
    /**
     * 用于同步message的消息ID
     */
    private static final int MSG_ITEM_FETCHED = 0x7B;

    /**
     * 主线程Handler，用于依次发出从数据库中解析出来的Bean
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        // Runs on the main thread and casts msg.obj back to T; notifyItemFetched is the only code
        // shown that sends this message, and it does so only while a listener is set.
        public void handleMessage(android.os.Message msg) {

            if (msg.what == MSG_ITEM_FETCHED) {
                // 此处需要强制类型转化
                fetchListener.onComplete((T)msg.obj);
            }
        };
    };

    /**
     * Table names that onCreate creates and onUpgrade drops; a subclass picks one of them as its
     * tableName.
     */
    public static final String TABLE_USER = "user";
    public static final String TABLE_TOPIC = "topic";
    public static final String TABLE_FEED = "feed";
    public static final String TABLE_FEED_RECOMMEND = "feed_recommend";
    public static final String TABLE_FEED_IMAGES = "feed_images";
    public static final String TABLE_COMMENT = "comment";
    public static final String TABLE_LIKE = "like";
    // Many to Many
    public static final String TABLE_COMMENT_USER = "comment_user";
    public static final String TABLE_FEED_TOPIC = "feed_topic";
    public static final String TABLE_TOPIC_USER = "topic_user";
    public static final String TABLE_USER_FOLLOW = "user_follow";
    public static final String TABLE_USER_FANS = "user_fans";
    public static final String TABLE_FEED_USER = "feed_user";
    public static final String TABLE_USER_DETAIL = "user_detail";

    // User、Topic、Feed的通用字段
    public static final String ID = "id";
    /**
     * Column names shared by the table definitions below; the same constant is used in the CREATE
     * statements and in the map keys that callers pass to query and delete.
     */
    public static final String NAME = "name";

    public static final String USER_ID = "user_id";
    public static final String OWNER_USER_ID = "owner_user_id";
    public static final String FEED_ID = "feed_id";
    public static final String TOPIC_ID = "topic_id";
    public static final String TEXT = "text";
    public static final String NEXT_PAGE = "next_page";
    public static final String IMAGE_URLS = "image_urls";
    protected static final String SEPARATOR = ",";
 // 创建时间
    public static final String CREATE_TIME = "create_time";
    public static final String LOCTION_ADDR = "loc_addr";
    public static final String ORIGIN_FEED_ID = "origin_feed_id";
    public static final String CREATOR_ID = "creator_id";
    /**
     * FEED_STATUS and STATUS below have the same text ("status") and name a column in the feed
     * tables and in the user table.
     */
    public static final String FEED_STATUS = "status"; // feed的状态
    public static final String FEED_TYPE = "type"; // feed的类型，普通feed或者话题评论feed

    public static final String DESC = "desc";
    public static final String IS_FOCUS = "is_focus";
    // user_follow表的字段
    public static final String FOLLOWED_USER_ID = "followed_user_id";
    // user_fans表的字段
    public static final String FANS_USER_ID = "fans_user_id";
    // user表的字段
    public static final String STATUS = "status";
    public static final String AGE = "age";
    public static final String GENDER  = "gender";
    public static final String SOURCE  = "source";
    public static final String ICON_URL = "icon_url";
    public static final String PERMISSION = "permission";
    public static final String LEVEL = "level";
    public static final String LEVEL_TITLE = "level_title";
    public static final String USER_TOKEN = "token";
    public static final String UID = "uid";

    public static final String LIKE_COUNT = "like_count";// feed属性
    public static final String COMMENT_COUNT = "comment_count";// feed属性
    public static final String CUSTOM_FIELD = "customField";
    public static final String UN_READ_COUNT = "un_read_count";

    // for user detail
    public static final String POSTED_FEED_COUNT = "feed_count";
    /**
     * Columns of user_detail; POSTED_FEED_COUNT and FANS_COUNT share their text with
     * Constants.MY_FEED_COUNT and MY_FANS_COUNT.
     */
    public static final String FOLLOWED_USER_COUNT = "followed_count";
    public static final String FANS_COUNT = "fans_count";

    // for topic...
    public static final String FEEDS_COUNT = "feeds_count";

    // 如果是评论的节点，还需要这个字段
    public static final String REPLY_USER_ID = "reply_user_id";
    /**
     * feed_image中的字段
     */
    protected static final String IMAGE_THUMBNAIL = "thumbnail";
    protected static final String IMAGE_MIDDLE = "middle";
    protected static final String IMAGE_ORIGIN = "origin";

    /**
     * SQLite语句
     */
    private static String DB_NAME = "umeng_comm_db.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file; a database
     * created at version 1 triggers onUpgrade, which drops every table, so raising this number
     * empties the whole cache.
     */
    private static final int DB_VERSION = 2;

    /**
     * Rows are keyed by id, so insert's CONFLICT_REPLACE overwrites a comment with the same id;
     * SQLite does not enforce varchar lengths, so the sizes given here do not limit what can be
     * stored.
     */
    private static final String CREATE_COMMENT_TABLE = "CREATE TABLE " + TABLE_COMMENT + "(" + ID
            + " varchar(32) NOT NULL," + CREATE_TIME + " varchar(14) ," + TEXT + " varchar(500) NOT NULL,"
            + NEXT_PAGE + " varchar(100) DEFAULT NULL," + USER_ID + " varchar(32) NOT NULL," + FEED_ID
            + " varchar(32) NOT NULL," + REPLY_USER_ID + " varchar(32) ," + CUSTOM_FIELD + " varchar(2000) DEFAULT NULL,"
            + "PRIMARY KEY (id))";

    /**
     * is_focus is declared bool and the counts long; SQLite accepts any type name and applies its
     * own type affinity to them.
     */
    private static final String CREATE_TOPIC_TABLE = "CREATE TABLE " + TABLE_TOPIC + "(" + ID
            + " varchar(32) NOT NULL," + NAME + " varchar(100) NOT NULL," + DESC
            + " varchar(200) DEFAULT NULL," + CREATE_TIME + " varchar(14) NOT NULL," + NEXT_PAGE
            + " varchar(300) DEFAULT NULL," + IS_FOCUS + " bool ," + FANS_COUNT + " long ," + FEEDS_COUNT + " long ,"
            + ICON_URL + " varchar(500)," + "PRIMARY KEY (id))";

    /**
     * image_urls is one text column; comment_count exists here but not in feed_recommend.
     */
    private static final String CREATE_FEED_TABLE = "CREATE TABLE " + TABLE_FEED + "(" + ID
            + " varchar(32) NOT NULL," + OWNER_USER_ID + " varchar(32) DEFAULT NULL," + TEXT
            + " varchar(1000) NOT NULL," + NEXT_PAGE + " varchar(100) DEFAULT NULL," + IMAGE_URLS + " varchar(1000) DEFAULT NULL,"
            + CREATE_TIME + " varchar(14) NOT NULL," + LOCTION_ADDR + " varchar(150) DEFAULT NULL," + ORIGIN_FEED_ID
            + " varchar(32) DEFAULT NULL," + CREATOR_ID + " varchar(32) DEFAULT NULL," + FEED_STATUS
            + " int(11) DEFAULT 0," + FEED_TYPE + " int(2) DEFAULT 0," + LIKE_COUNT
            + " int(8) DEFAULT 0," + CUSTOM_FIELD + " varchar(2000) DEFAULT NULL," + COMMENT_COUNT + " int(8) DEFAULT 0," + "PRIMARY KEY (id))";

    /**
     * Has the same columns as feed except comment_count, so ContentValues that carry comment_count
     * cannot be inserted into this table.
     */
    private static final String CREATE_FEED_RECOMMEND_TABLE = "CREATE TABLE " + TABLE_FEED_RECOMMEND + "(" + ID
            + " varchar(32) NOT NULL," + OWNER_USER_ID + " varchar(32) DEFAULT NULL," + TEXT
            + " varchar(1000) NOT NULL," + NEXT_PAGE + " varchar(100) DEFAULT NULL," + IMAGE_URLS + " varchar(1000) DEFAULT NULL,"
            + CREATE_TIME + " varchar(14) NOT NULL," + LOCTION_ADDR + " varchar(150) DEFAULT NULL," + ORIGIN_FEED_ID
            + " varchar(32) DEFAULT NULL," + CREATOR_ID + " varchar(32) DEFAULT NULL," + FEED_STATUS
            + " int(11) DEFAULT 0," + FEED_TYPE + " int(2) DEFAULT 0," + LIKE_COUNT
            + " int(8) DEFAULT 0," + CUSTOM_FIELD + " varchar(2000) DEFAULT NULL," + "PRIMARY KEY (id))";

    /**
     * No primary key or unique constraint, so CONFLICT_REPLACE never triggers here: inserting the
     * same image row twice stores it twice.
     */
    private static final String CREATE_FEED_IMAGES_TABLE = "CREATE TABLE " + TABLE_FEED_IMAGES + "(" + FEED_ID
            + " varchar(32) NOT NULL," + IMAGE_THUMBNAIL + " varchar(100) DEFAULT NULL," + IMAGE_MIDDLE
            + " varchar(100) DEFAULT NULL," + IMAGE_ORIGIN + " varchar(100) DEFAULT NULL)";

    /**
     * The unique pair lets insert's CONFLICT_REPLACE replace a repeated feed and topic link
     * instead of adding a duplicate; the other join tables below work the same way.
     */
    private static final String CREATE_FEED_TOPIC_TABLE = "CREATE TABLE " + TABLE_FEED_TOPIC + "(" + FEED_ID
            + " varchar(32) NOT NULL," + TOPIC_ID + " varchar(32) NOT NULL, " + "unique (" + FEED_ID + "," + TOPIC_ID
            + "))";
    
    private static final String CREATE_FEED_USER_TABLE = "CREATE TABLE " + TABLE_FEED_USER + "(" + FEED_ID
            + " varchar(32) NOT NULL," + USER_ID + " varchar(32) NOT NULL, " + "unique (" + FEED_ID + "," + USER_ID
            + "))";
    

    private static final String CREATE_LIKE_TABLE = "CREATE TABLE " + TABLE_LIKE + "(" + ID + " varchar(32) NOT NULL,"
            + USER_ID + " varchar(32) NOT NULL," + FEED_ID + " varchar(32) NOT NULL," + "PRIMARY KEY (id))";

    private static final String CREATE_TOPIC_USER_TABLE = "CREATE TABLE " + TABLE_TOPIC_USER + "(" + TOPIC_ID
            + " varchar(32) NOT NULL," + USER_ID + " varchar(32) NOT NULL, " + "unique (" + TOPIC_ID + "," + USER_ID
            + "))";

    /**
     * name is NOT NULL, so a ContentValues with no name makes the insert fail and return false.
     */
    private static final String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "(" + ID + " varchar(32) NOT NULL," + USER_TOKEN + " varchar(32) DEFAULT NULL,"
            + NAME + " varchar(50) NOT NULL," + STATUS + " int(11) DEFAULT NULL," + AGE + " int(11) DEFAULT 0,"
            + GENDER + " varchar(10)," +  SOURCE + " varchar(30) DEFAULT NULL,"  
             + ICON_URL + " varchar(100) DEFAULT NULL,"
            + PERMISSION + " varchar(10) DEFAULT NULL," + LEVEL + " int(11) DEFAULT 0," + LEVEL_TITLE
            + " varchar(30) DEFAULT NULL," + UN_READ_COUNT + " int(11) DEFAULT 0," + "PRIMARY KEY (id))";

    private static final String CREATE_USER_FOLLOW_TABLE = "CREATE TABLE " + TABLE_USER_FOLLOW + "(" + USER_ID
            + " varchar(32) NOT NULL," + FOLLOWED_USER_ID + " varchar(32) NOT NULL, " + "unique ( " + USER_ID + ","
            + FOLLOWED_USER_ID + "))";

    private static final String CREATE_USER_FANS_TABLE = "CREATE TABLE " + TABLE_USER_FANS + "(" + USER_ID
            + " varchar(32) NOT NULL," + FANS_USER_ID + " varchar(32) NOT NULL, " + "unique ( " + USER_ID + ","
            + FANS_USER_ID + "))";
    
    /**
     * The unique user_id keeps one row of counts per user, and a new insert replaces the old row.
     */
    private static final String CREATE_USER_DETAIL_TABLE = "CREATE TABLE "+ TABLE_USER_DETAIL + "("+USER_ID
            + " varchar(32) NOT NULL," + POSTED_FEED_COUNT + " int(11) DEFAULT 0," + FOLLOWED_USER_COUNT + " int(11) DEFAULT 0," 
            + FANS_COUNT + " int(11) DEFAULT 0, " + "unique (" + USER_ID + "))";

    /**
     * Uses the default database file name; the second constructor lets a subclass choose another
     * file.
     */
    protected AbsDBHelper(Context context) {
        this(context, DB_NAME);
    }

    /**
     * Opening through getDBCollection adds one to refCount for each helper built, so each instance
     * needs its own releaseDBCollection.
     */
    protected AbsDBHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
        this.context = context;
        mDatabaseObj = getDBCollection();
    }

    /**
     * Reuses the shared handle while it is open and otherwise opens a writable one, which runs
     * onCreate or onUpgrade as needed; each call adds one to refCount.
     */
    public SQLiteDatabase getDBCollection() {
        // The class lock, as releaseDBCollection and closeDBCollection take, guards the shared field.
        synchronized (AbsDBHelper.class) {
            if (mDatabaseObj == null || !mDatabaseObj.isOpen()) {
                mDatabaseObj = getWritableDatabase();
            }
            refCount.incrementAndGet();
            return mDatabaseObj;
        }
    }

    /**
     * A synchronized static method locks AbsDBHelper.class, the same lock getDBCollection takes.
     * It only lowers the count; closing is left to closeDBCollection.
     */
    public synchronized static void releaseDBCollection() {
        refCount.decrementAndGet();
    }

    /**
     * For example, with two helpers built the count is 2; one release leaves 1 and this does
     * nothing, and a second release leaves 0, so this closes the handle and clears it. The next
     * getDBCollection then reopens it.
     */
    public synchronized static void closeDBCollection() {
        if (refCount.get() <= 0 && mDatabaseObj != null) {
            mDatabaseObj.close();
            mDatabaseObj = null;
        }
    }

    /**
     * Once set, every later parseResultSet call posts its beans to this listener on the main
     * thread.
     */
    public void setOnItemFetchedListener(Listeners.SimpleFetchListener<T> listener) {
        fetchListener = listener;
    }

    public String getTableName() {
        return tableName;
    }

    public Context getContext() {
        return context;
    }

    /**
     * SQLiteOpenHelper calls this once, when the database file has no tables yet. A statement that
     * throws skips the ones after it; the exception is printed, not rethrown, so the database
     * still opens with only some tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE_COMMENT_TABLE);
            db.execSQL(CREATE_FEED_TABLE);
            db.execSQL(CREATE_FEED_RECOMMEND_TABLE);
            db.execSQL(CREATE_FEED_IMAGES_TABLE);
            db.execSQL(CREATE_FEED_TOPIC_TABLE);
            db.execSQL(CREATE_FEED_USER_TABLE);
            db.execSQL(CREATE_LIKE_TABLE);
            db.execSQL(CREATE_TOPIC_TABLE);
            db.execSQL(CREATE_TOPIC_USER_TABLE);
            db.execSQL(CREATE_USER_TABLE);
            db.execSQL(CREATE_USER_FOLLOW_TABLE);
            db.execSQL(CREATE_USER_FANS_TABLE);
            db.execSQL(CREATE_USER_DETAIL_TABLE);
            Log.e(className, "$$$$ 创建数据库 SQL ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every table, then runs the full create script through onCreate. tableName can't be
     * used here: the base constructor opens the database before a subclass sets it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        /* 新加了一个表: version 2 added feed_images, which onCreate builds with the others */
        for (String table : new String[] { TABLE_COMMENT, TABLE_FEED, TABLE_FEED_RECOMMEND,
                TABLE_FEED_IMAGES, TABLE_FEED_TOPIC, TABLE_FEED_USER, TABLE_LIKE, TABLE_TOPIC,
                TABLE_TOPIC_USER, TABLE_USER, TABLE_USER_FOLLOW, TABLE_USER_FANS,
                TABLE_USER_DETAIL }) {
            // IF EXISTS lets the loop run even when a table was never created.
            db.execSQL("DROP TABLE IF EXISTS '" + table + "'");
        }
        // Rebuilds every table from the current CREATE statements, so after an upgrade the schema
        // matches a fresh install.
        onCreate(db);
    }

    /********************************** 基本增删改查 *********************************/
    @Override
    public boolean insert(T item) {
        // A null bean is reported as a failure and nothing is written.
        if (item == null)
            return false;
        ContentValues values = toContentValues(item);
        // On a primary key or unique pair clash SQLite deletes the old row and inserts the new
        // one, so insert also serves as an upsert.
        int conflictStrategy = SQLiteDatabase.CONFLICT_REPLACE;
        long rowId = mDatabaseObj.insertWithOnConflict(tableName, null, values, conflictStrategy);
        // insertWithOnConflict returns -1 on error, so only a positive row id counts as success.
        if (rowId > 0)
            return true;
        return false;
    }

    @Override
    public void insert(List<T> items) {
        // A null or empty list does nothing.
        if (items == null || items.size() <= 0)
            return;
        // Loops over a copy, so changes the caller makes to items after this line do not affect
        // the loop.
        List<T> tmp = new ArrayList<T>(items);
        for (T item : tmp) {
            // The result of each single insert is dropped; a failed row does not stop the rest.
            insert(item);
        }
    }

    @Override
    public boolean delete(Map<String, String> idMap) {
        String whereClause = buildSelection(idMap);
        String[] whereArgs = buildSelectionArgs(idMap);
        int rows = mDatabaseObj.delete(tableName, whereClause, whereArgs);
        return rows > 0;
    }

    @Override
    public boolean update(T item) {
        if (item == null)
            return false;
        ContentValues values = toContentValues(item);
        int rows = mDatabaseObj.update(tableName, values, buildIdSelection(), buildIdArgs(item));
        return rows > 0;
    }

    /**
     * A null or empty condition selects every row; sortOrder is passed as the ORDER BY text, and
     * null leaves the order up to SQLite.
     */
    @SuppressWarnings("deprecation")
    public List<T> query(Map<String, String> condition, String sortOrder) {
        List<T> results = new ArrayList<T>(0);
        String selection = buildSelection(condition);
        String[] selectionArgs = buildSelectionArgs(condition);
        Cursor cur = mDatabaseObj.query(tableName, null, selection, selectionArgs, null, null, sortOrder);
        // parseResultSet also posts each bean to the listener, so one query can send as many
        // messages as it returns rows.
        results.addAll(parseResultSet(cur));
        // The cursor is closed only after parseResultSet has read every row.
        cur.close();
        return results;
    }

    /********************************** 结束 *********************************/

    /**
     * 分析Id Map，得到所需的SELECTION语句
     * 
     * @param idMap
     * @return
     */
    protected String buildSelection(Map<String, String> idMap) {
        // Returns null, not an empty string, so callers get no WHERE clause at all.
        if (idMap == null || idMap.size() == 0)
            return null;
        Set<String> keys = idMap.keySet();
        StringBuilder builder = new StringBuilder();
        String equalsSuffix = "=?";
        final String andSeparator = " AND ";
        // Relies on keySet and values iterating one unchanged map in the same order, so each
        // "key=?" lines up with the value at the same index in buildSelectionArgs.
        for (String key : keys) {
            builder.append(key).append(equalsSuffix).append(andSeparator);
        }
        // 去掉多余的andSeparator
        int lastIndex = builder.lastIndexOf(andSeparator);
        // For one key "id" the builder holds "id=? AND ", and cutting at the last separator leaves
        // "id=?".
        if (lastIndex > 0) {
            builder.delete(lastIndex, builder.length());
        }
        return builder.toString();
    }

    /**
     * 从idMap中得到所需的SELECTION_ARGS
     * 
     * @param idMap
     * @return
     */
    protected String[] buildSelectionArgs(Map<String, String> idMap) {
        if (idMap == null || idMap.size() == 0)
            return null;
        String[] args = new String[idMap.size()];
        // The array has the map's size, so toArray fills it and returns that same array.
        return idMap.values().toArray(args);
    }

    /**
     * 根据id查询、更新、删除时的where子句中的selection
     * 
     * @return
     */
    protected String buildIdSelection() {
        return buildEqualsClause(ID);
    }

    /**
     * 根据ID查询、更新、删除时where子句中的selection arguments
     * 
     * @param bundle
     * @return
     */
    protected String[] buildIdArgs(T bundle) {
        // Its single value lines up with the single "id=?" placeholder from buildIdSelection.
        return new String[] {bundle.id};
    }

    /**
     * 生成如: "id=?"的语句
     * 
     * @param key
     * @return
     */
    protected String buildEqualsClause(final String key) {
        final String equalsSuffix = "=?";
        return key + equalsSuffix;
    }

    /**
     * 解析查询结果，创建相应的Bean
     * 
     * @param result
     * @return 返回从数据库中解析出来的Bean列表
     */
    public List<T> parseResultSet(Cursor result) {
        // Sizes the list to the cursor's row count so it does not have to grow.
        List<T> results = new ArrayList<T>((result == null) ? 0 : result.getCount());
        // Starts from the cursor's current position; a fresh cursor sits before the first row, so
        // every row is read.
        while (result.moveToNext()) {
            T bean = readBean(result);
            // A row for which readBean returns null is neither posted nor added to the result.
            if (bean != null) {
                // Posting happens during the loop, so the listener gets the beans in row order on
                // the main thread, possibly after this method has returned.
                notifyItemFetched(bean); // 通知主线程解析出的item
                results.add(bean);
            }
        }
        return results;
    }

    /**
     * 通过主线程Handler将解析出的Bean通知给监听器
     * 
     * @param bean
     */
    protected void notifyItemFetched(T bean) {
        if (fetchListener != null) {
            // obtainMessage reuses a pooled Message bound to this handler.
            android.os.Message msg = handler.obtainMessage();
            msg.what = MSG_ITEM_FETCHED;
            msg.obj = bean;
            handler.sendMessage(msg);
        }
    }

    /**
     * The cursor is returned open, so the caller must close it.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mDatabaseObj.rawQuery(sql, selectionArgs);
    }

    /**
     * True both before any open and after closeDBCollection has cleared the shared handle.
     */
    public boolean isDbClosed() {
        return mDatabaseObj == null || !mDatabaseObj.isOpen();
    }

    /**
     * Used by insert and update; the keys it returns must be column names of tableName.
     */
    public abstract ContentValues toContentValues(T item);

    /**
     * Reads the cursor's current row only; returning null makes parseResultSet skip that row.
     */
    protected abstract T readBean(Cursor cur);
}
