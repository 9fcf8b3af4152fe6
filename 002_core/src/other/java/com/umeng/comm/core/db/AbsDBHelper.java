/*
 * Provides a SQLite access layer in which every helper instance shares one static database
 * connection, and subclasses supply only the row-to-bean conversion through toContentValues and
 * parseCursor. Each constructor call opens or reuses the connection through getDBCollection, which
 * raises a reference count; releaseDBCollection lowers it, and closeDBCollection closes the
 * connection only once the count has reached zero. On first open the base class creates thirteen
 * tables, and on any version change it drops them and creates them again. The insert, update,
 * delete and query methods target the subclass's tableName and build WHERE clauses from a
 * column-to-value map. While parsing rows, each bean can be posted to a listener on the main
 * thread.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for the local table helpers, all sharing one database connection.
 * See {@link DbHelper} for more details.
 */
public abstract class AbsDBHelper<T extends BaseBean> extends SQLiteOpenHelper implements
        DbHelper<T> {
    /**
     * File name the one-argument constructor passes to SQLiteOpenHelper, so every helper built
     * that way opens the same database file.
     */
    private static String DATABASE_NAME = "umeng_comm_db.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops and recreates every
     * table, so all locally stored rows are lost on upgrade.
     */
    private static final int DATABASE_VERSION = 3;
    
    /**
     * Each subclass must set this before using the CRUD methods, because insert, update, delete
     * and query all pass it as the table name; the empty default names no table.
     */
    protected String tableName = "";
    protected Context context; // 用Application的context即可
    protected String tag = getClass().getSimpleName();
    /**
     * Static, so all helper instances and subclasses read and write through the same connection;
     * the CRUD methods use it without a null check, so it must be opened (the constructor does
     * this) and not yet closed by closeDBCollection.
     */
    public static SQLiteDatabase mDatabaseObj;

    // 数据库连接的引用计数
    protected static AtomicInteger refCount = new AtomicInteger(0);

    /**
     * Null unless setOnItemFetchedListener was called; dispatchFetched posts nothing while it is
     * null.
     */
    protected Listeners.SimpleFetchListener<T> onItemFetchedListener;
    private static final int MSG_ON_COMPLETE = 0x7b;
    /**
     * Bound to the main looper, so onComplete runs on the UI thread even when parseResultSet runs
     * on a worker thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_ON_COMPLETE) {
                // msg.obj holds the bean that dispatchFetched placed there, so this cast receives
                // a parsed row of type T.
                onItemFetchedListener.onComplete((T)msg.obj);
            }
        };
    };
    
    
    // 各个表名
    public static final String TABLE_USER = "user";
    public static final String TABLE_TOPIC = "topic";
    public static final String TABLE_FEED = "feed";
    public static final String TABLE_FEED_RECOMMEND = "feed_recommend";
    public static final String TABLE_FEED_IMAGES = "feed_images";
    public static final String TABLE_COMMENT = "comment";
    public static final String TABLE_LIKE = "like";
    /**
     * No CREATE statement uses this name and onCreate never makes this table; it appears only in
     * dropTables, where IF EXISTS lets the drop pass when the table is absent.
     */
    public static final String TABLE_COMMENT_USER = "comment_user";
    public static final String TABLE_FEED_TOPIC = "feed_topic";
    public static final String TABLE_TOPIC_USER = "topic_user";
    public static final String TABLE_USER_FOLLOW = "user_follow";
    public static final String TABLE_USER_FANS = "user_fans";
    public static final String TABLE_FEED_USER = "feed_user";
    public static final String TABLE_USER_DETAIL = "user_detail";
    
    // 各个数据表的列名
    public static final String ID = "id";
    public static final String NAME = "name";
    // 用户id
    public static final String USER_ID = "user_id";
    // feed拥有者的user id
    public static final String OWNER_USER_ID = "owner_user_id";
    // feed id
    public static final String FEED_ID = "feed_id";
    // 话题id
    public static final String TOPIC_ID = "topic_id";
    // 文本
    public static final String TEXT = "text";
    // 下一页url
    public static final String NEXT_PAGE = "next_page";
    // 图片地址
    public static final String IMAGE_URLS = "image_urls";
    protected static final String COMMA = ",";
    // 创建时间
    public static final String CREATE_TIME = "create_time";
    // 位置信息
    public static final String LOCTION_ADDR = "loc_addr";
    // 原始feed的id
    public static final String ORIGIN_FEED_ID = "origin_feed_id";
    // 创建者 id
    public static final String CREATOR_ID = "creator_id";
    // Feed状态
    public static final String FEED_STATUS = "status";
    // Feed类型
    public static final String FEED_TYPE = "type";
    // 描述
    public static final String DESC = "desc";
    // 是否已经关注
    public static final String IS_FOCUS = "is_focus";
    // 被关注的用户的id
    public static final String FOLLOWED_USER_ID = "followed_user_id";
    // 粉丝用户的id
    public static final String FANS_USER_ID = "fans_user_id";
    // User状态
    public static final String STATUS = "status";
    // 用户年龄
    public static final String AGE = "age";
    // 用户性别
    public static final String GENDER = "gender";
    // 用户来源
    public static final String SOURCE = "source";
    // 用户头像
    public static final String ICON_URL = "icon_url";
    // 用户权限
    public static final String PERMISSION = "permission";
    // 用户等级
    public static final String LEVEL = "level";
    // 用户等级称号
    public static final String LEVEL_TITLE = "level_title";
    // 用户登录Token
    public static final String USER_TOKEN = "token";
    // 用户uid
    public static final String UID = "uid";
    // 喜欢的数量
    public static final String LIKE_COUNT = "like_count";
    // 评论的数量
    public static final String COMMENT_COUNT = "comment_count";
    // 扩展字段
    public static final String CUSTOM_FIELD = "customField";
    // 未读的数量
    public static final String UN_READ_COUNT = "un_read_count";
    // feed数量
    public static final String POSTED_FEED_COUNT = "feed_count";
    // follow 的用户数
    public static final String FOLLOWED_USER_COUNT = "followed_count";
    // fans 的数量
    public static final String FANS_COUNT = "fans_count";
    // 话题下feed的数量
    public static final String FEEDS_COUNT = "feeds_count";
    /**
     * Column that only the comment table declares.
     */
    public static final String REPLY_USER_ID = "reply_user_id";

    /**
     * Column names for the three image sizes stored per feed in the feed_images table.
     */
    protected static final String IMAGE_THUMBNAIL = "thumbnail";
    protected static final String IMAGE_MIDDLE = "middle";
    protected static final String IMAGE_ORIGIN = "origin";

    /**
     * Keyed by id, so insert's CONFLICT_REPLACE overwrites an existing comment with the same id
     * instead of failing.
     */
    private static final String CREATE_COMMENT_TABLE = "CREATE TABLE "
            + TABLE_COMMENT 
            + "(" 
            + ID + " varchar(32) NOT NULL," 
            + CREATE_TIME + " varchar(14) ," 
            + TEXT + " varchar(500) NOT NULL," 
            + NEXT_PAGE + " varchar(100) DEFAULT NULL," 
            + USER_ID + " varchar(32) NOT NULL,"
            + FEED_ID + " varchar(32) NOT NULL,"
            + REPLY_USER_ID +  " varchar(32) ,"
            + CUSTOM_FIELD + " varchar(2000) DEFAULT NULL," 
            + "PRIMARY KEY (" + ID + ")" + ")";

    private static final String CREATE_TOPIC_TABLE = "CREATE TABLE "
            + TABLE_TOPIC
            + "(" + ID
            + " varchar(32) NOT NULL," 
            + NAME + " varchar(100) NOT NULL," 
            + DESC + " varchar(200) DEFAULT NULL,"
            + CREATE_TIME + " varchar(14) NOT NULL,"
            + NEXT_PAGE + " varchar(300) DEFAULT NULL," 
            + IS_FOCUS + " bool ,"
            + FANS_COUNT + " long ,"
            + FEEDS_COUNT + " long ,"
            + ICON_URL + " varchar(500),"
            + "PRIMARY KEY ("
            + ID 
            + ")" + ")";

    /**
     * Keyed by id; CREATE_FEED_RECOMMEND_TABLE below has the same columns except that it lacks
     * comment_count.
     */
    private static final String CREATE_FEED_TABLE = "CREATE TABLE "
            + TABLE_FEED
            + "(" + ID
            + " varchar(32) NOT NULL," 
            + OWNER_USER_ID + " varchar(32) DEFAULT NULL,"
            + TEXT + " varchar(1000) NOT NULL,"
            + NEXT_PAGE + " varchar(100) DEFAULT NULL,"
            + IMAGE_URLS + " varchar(1000) DEFAULT NULL," 
            + CREATE_TIME + " varchar(14) NOT NULL,"
            + LOCTION_ADDR + " varchar(150) DEFAULT NULL," 
            + ORIGIN_FEED_ID + " varchar(32) DEFAULT NULL,"
            + CREATOR_ID + " varchar(32) DEFAULT NULL," 
            + FEED_STATUS + " int(11) DEFAULT 0," 
            + FEED_TYPE + " int(2) DEFAULT 0," 
            + LIKE_COUNT + " int(8) DEFAULT 0," 
            + CUSTOM_FIELD + " varchar(2000) DEFAULT NULL,"
            + COMMENT_COUNT + " int(8) DEFAULT 0,"
            + "PRIMARY KEY ("
            + ID + ")"
            + ")";
    private static final String CREATE_FEED_RECOMMEND_TABLE = "CREATE TABLE "
            + TABLE_FEED_RECOMMEND
            + "(" + ID
            + " varchar(32) NOT NULL," 
            + OWNER_USER_ID + " varchar(32) DEFAULT NULL,"
            + TEXT + " varchar(1000) NOT NULL,"
            + NEXT_PAGE + " varchar(100) DEFAULT NULL,"
            + IMAGE_URLS + " varchar(1000) DEFAULT NULL," 
            + CREATE_TIME + " varchar(14) NOT NULL,"
            + LOCTION_ADDR + " varchar(150) DEFAULT NULL," 
            + ORIGIN_FEED_ID + " varchar(32) DEFAULT NULL,"
            + CREATOR_ID + " varchar(32) DEFAULT NULL," 
            + FEED_STATUS + " int(11) DEFAULT 0," 
            + FEED_TYPE + " int(2) DEFAULT 0," 
            + LIKE_COUNT + " int(8) DEFAULT 0," 
            + CUSTOM_FIELD + " varchar(2000) DEFAULT NULL,"
            + "PRIMARY KEY ("
            + ID + ")"
            + ")";

    /**
     * Has no primary key or unique constraint, so CONFLICT_REPLACE finds nothing to replace here
     * and each insert adds another row for the feed.
     */
    private static final String CREATE_FEED_IMAGES_TABLE = "CREATE TABLE "
            + TABLE_FEED_IMAGES
            + "(" 
            + FEED_ID
            + " varchar(32) NOT NULL," 
            + IMAGE_THUMBNAIL
            + " varchar(100) DEFAULT NULL," 
            + IMAGE_MIDDLE 
            + " varchar(100) DEFAULT NULL," 
            + IMAGE_ORIGIN
            + " varchar(100) DEFAULT NULL"
            + ")";

    /**
     * The unique pair makes re-inserting the same feed/topic link replace the row rather than add
     * a duplicate; the other two-column link tables below follow the same pattern.
     */
    private static final String CREATE_FEED_TOPIC_TABLE = "CREATE TABLE "
            + TABLE_FEED_TOPIC
            + "(" + FEED_ID
            + " varchar(32) NOT NULL," 
            + TOPIC_ID
            + " varchar(32) NOT NULL, " 
            + "unique (" 
            + FEED_ID + "," 
            + TOPIC_ID 
            + ")" + ")";

    private static final String CREATE_FEED_USER_TABLE = "CREATE TABLE "
            + TABLE_FEED_USER
            + "(" + FEED_ID
            + " varchar(32) NOT NULL," 
            + USER_ID
            + " varchar(32) NOT NULL, " 
            + "unique (" 
            + FEED_ID + "," 
            + USER_ID 
            + ")" + ")" ;
    
    private static final String CREATE_LIKE_TABLE = "CREATE TABLE "
            + TABLE_LIKE
            + "(" 
            + ID
            + " varchar(32) NOT NULL," 
            + USER_ID
            + " varchar(32) NOT NULL,"
            + FEED_ID
            + " varchar(32) NOT NULL,"
            + "PRIMARY KEY ("
            + ID + ")"
            + ")";
    
    private static final String CREATE_TOPIC_USER_TABLE = "CREATE TABLE " + TABLE_TOPIC_USER + "(" + TOPIC_ID
            + " varchar(32) NOT NULL," + USER_ID + " varchar(32) NOT NULL, " + "unique (" + TOPIC_ID + "," + USER_ID + ")"
            + ")";

    /**
     * Keyed by id, like the comment, feed and topic tables, so saving a user again replaces the
     * stored row.
     */
    private static final String CREATE_USER_TABLE = "CREATE TABLE "
            + TABLE_USER
            + "(" + ID
            + " varchar(32) NOT NULL," 
            + USER_TOKEN
            + " varchar(32) DEFAULT NULL," 
            + NAME
            + " varchar(50) NOT NULL," 
            + STATUS + " int(11) DEFAULT NULL,"
            + AGE + " int(11) DEFAULT 0,"
            + GENDER + " varchar(10)," 
            + SOURCE + " varchar(30) DEFAULT NULL,"
            + ICON_URL + " varchar(100) DEFAULT NULL,"
            + PERMISSION + " varchar(10) DEFAULT NULL," 
            + LEVEL + " int(11) DEFAULT 0," 
            + LEVEL_TITLE + " varchar(30) DEFAULT NULL," 
            + UN_READ_COUNT + " int(11) DEFAULT 0," 
            + "PRIMARY KEY ("
            + ID + ")"
            + ")"
            ;

    private static final String CREATE_USER_FOLLOW_TABLE = "CREATE TABLE "
            + TABLE_USER_FOLLOW
            + "(" + USER_ID
            + " varchar(32) NOT NULL," 
            + FOLLOWED_USER_ID
            + " varchar(32) NOT NULL, " 
            + "unique (" + " "
            + USER_ID + "," 
            + FOLLOWED_USER_ID 
            + ")" + ")";
    
    private static final String CREATE_USER_FANS_TABLE = "CREATE TABLE "
            + TABLE_USER_FANS
            + "(" + USER_ID
            + " varchar(32) NOT NULL," 
            + FANS_USER_ID
            + " varchar(32) NOT NULL, " 
            + "unique (" + " "
            + USER_ID + "," 
            + FANS_USER_ID 
            + ")" + ")";
    
    /**
     * Has no primary key; the unique constraint on user_id is what lets CONFLICT_REPLACE keep a
     * single row per user.
     */
    private static final String CREATE_USER_DETAIL_TABLE = "CREATE TABLE "
            + TABLE_USER_DETAIL
            + "(" 
            + USER_ID
            + " varchar(32) NOT NULL," 
            + POSTED_FEED_COUNT
            + " int(11) DEFAULT 0," 
            + FOLLOWED_USER_COUNT
            + " int(11) DEFAULT 0," 
            + FANS_COUNT + " int(11) DEFAULT 0, " 
            + "unique (" 
            + USER_ID 
            + ")" 
            + ")";

    protected AbsDBHelper(Context context) {
        this(context, DATABASE_NAME);
    }
    
    /**
     * Calling getDBCollection here opens the database at construction time, which triggers
     * onCreate or onUpgrade if needed, and adds one to refCount for every helper constructed.
     */
    protected AbsDBHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
        this.context = context;
        mDatabaseObj = getDBCollection();
    }

    /**
     * 获取本地数据库连接
     */
    public SQLiteDatabase getDBCollection() {
        // The class lock, as releaseDBCollection and closeDBCollection take, guards the shared field.
        synchronized (AbsDBHelper.class) {
            // Save the database object in memory.
            if (mDatabaseObj == null || !mDatabaseObj.isOpen()) {
                // Reopens only when the connection is missing or has been closed; otherwise every
                // helper gets the already open instance back.
                mDatabaseObj = this.getWritableDatabase();
            }
            // Counts every call, including ones that reuse the open connection; each call should
            // later be matched by one releaseDBCollection.
            refCount.incrementAndGet();
            return (mDatabaseObj);
        }
    }
    
    /**
     * Static synchronized methods lock AbsDBHelper.class, the same lock getDBCollection takes.
     * This method only lowers the count and never closes the connection.
     */
    public synchronized static void releaseDBCollection() {
        refCount.decrementAndGet();
    }
    
    /**
     * Closes only at zero or below. For example, after two helpers are constructed refCount is 2;
     * after one release it is 1 and this call does nothing; after a second release it is 0, so the
     * connection is closed and nulled, and the next getDBCollection reopens it.
     */
    public synchronized static void closeDBCollection() {
        if (refCount.get() <= 0 && mDatabaseObj != null) {
            mDatabaseObj.close();
            mDatabaseObj = null;
        }
    }
    
    /**
     * 设置Listener，每解析出一条数据后在主线程回调
     * 
     * @param listener
     */
    public void setOnItemFetchedListener(Listeners.SimpleFetchListener<T> listener) {
        onItemFetchedListener = listener;
    }

    public String getTableName() {
        return tableName;
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All CREATE statements share one try block, so if one throws, the remaining tables are
        // not created and the exception is only printed.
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
            Log.e(tag, "$$$$ 创建数据库 SQL ");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores oldVersion and newVersion: any version change drops every table and rebuilds the
        // schema empty.
        dropTables(db);
        onCreate(db);
    }

    private void dropTables(SQLiteDatabase db) {
        // Each table name is wrapped in single quotes, and IF EXISTS lets a drop pass for a table
        // that was never created.
        String prefixX = "DROP TABLE IF EXISTS '";
        String surfix = "'";
        String dropComment =   prefixX + TABLE_COMMENT + surfix;
        String dropCommentUser =   prefixX + TABLE_COMMENT_USER + surfix;
        String dropFeed =   prefixX + TABLE_FEED + surfix;
        String dropFeedImages =   prefixX + TABLE_FEED_IMAGES + surfix;
        String dropFeedRecommend =   prefixX + TABLE_FEED_RECOMMEND + surfix;
        String dropFeedTopic =   prefixX + TABLE_FEED_TOPIC + surfix;
        String dropFeedUser =   prefixX + TABLE_FEED_USER + surfix;
        String dropLike =   prefixX + TABLE_LIKE + surfix;
        String dropTopic =   prefixX + TABLE_TOPIC + surfix;
        String dropTopicUser =   prefixX + TABLE_TOPIC_USER + surfix;
        String dropUser =   prefixX + TABLE_USER + surfix;
        String dropUserDetail =   prefixX + TABLE_USER_DETAIL + surfix;
        String dropUserFans =   prefixX + TABLE_USER_FANS + surfix;
        String dropUserFollow = prefixX + TABLE_USER_FOLLOW + surfix;
        
        // One try block covers every drop, so the first failure silently skips the rest before
        // onUpgrade goes on to onCreate.
        try {
            db.execSQL(dropComment);
            db.execSQL(dropCommentUser);
            db.execSQL(dropFeed);
            db.execSQL(dropFeedImages);
            db.execSQL(dropFeedRecommend);
            db.execSQL(dropFeedTopic);
            db.execSQL(dropFeedUser);
            db.execSQL(dropLike);
            db.execSQL(dropTopic);
            db.execSQL(dropTopicUser);
            db.execSQL(dropUser);
            db.execSQL(dropUserDetail);
            db.execSQL(dropUserFans);
            db.execSQL(dropUserFollow);
        } catch (Exception e) {
        }
    }

    /**
     * CONFLICT_REPLACE turns a clash on a primary key or unique column into an overwrite.
     * insertWithOnConflict returns -1 on error, so only a positive row id counts as success.
     */
    public boolean insert(T bean) {
        if (bean == null) return false;
        ContentValues values = toContentValues(bean);
        long rowId = mDatabaseObj.insertWithOnConflict(tableName, null, values,SQLiteDatabase.CONFLICT_REPLACE );
        return rowId > 0;
    }

    public void insert(List<T> beans) {
        if (beans == null || beans.size() <= 0) {
            return;
        }
        // 遍历副本
        List<T> tmp = new ArrayList<T>(beans);
        Iterator<T> it = tmp.iterator();
        while (it.hasNext()) {
            insert(it.next());
        }
    }

    /**
     * A null or empty map gives a null selection, and SQLiteDatabase.delete with a null where
     * clause removes every row in the table.
     */
    public boolean delete(Map<String, String> queryMap) {
        String selection = buildSelection(queryMap);
        String[] selectArgs = buildSelectionArgs(queryMap);
        int row = mDatabaseObj.delete(tableName, selection, selectArgs);
        return row > 0;

    }

    /**
     * Matches rows on the id column through idSelection and idSelectionArgs; the result is true
     * when at least one row changed.
     */
    public boolean update(T feedBean) {
        if (feedBean == null) return false;
        ContentValues values = toContentValues(feedBean);
        int row = mDatabaseObj.update(tableName, values, idSelection(),
                idSelectionArgs(feedBean));
        return row > 0;
    }

    /**
     * A null or empty map selects every row; limit is passed through as the SQL LIMIT string, and
     * null means no limit. The cursor is closed only after parseResultSet has read every row.
     */
    public List<T> query(Map<String, String> queryMap, String limit) {
        List<T> list = new ArrayList<T>(0);

        String selection = buildSelection(queryMap);
        String[] selectArgs = buildSelectionArgs(queryMap);
        Cursor cursor = mDatabaseObj.query(tableName, null, selection, selectArgs, null, null, null, limit);

        list.addAll(parseResultSet(cursor));
        cursor.close();
        return list;
    }
    
    /**
     * 构造查询条件
     * 
     * @param queryMap
     *            key 查询条件(比如id, token, name第..个问号要传入的查询值为value)
     */
    protected String buildSelection(Map<String, String> queryMap) {
        // The first '?' is paired with the first element of queryMap.values() in
        // buildSelectionArgs, and so on, so both methods must see the map in the same iteration
        // order. For example, keys id and name give "id=? AND name=?".
        if (queryMap == null || queryMap.size() == 0) {
            return null;
        }
        String selection = null;
        Set<String> keys = queryMap.keySet();
        StringBuilder builder = new StringBuilder();
        String ask = "=?", and = " AND ";
        for (String key : keys) {
            // 问号的位置对应的值是queryMap的value
            builder.append(key).append(ask).append(and);
        }
        // Every key appends a trailing " AND ", so the last one is cut off; for a single key,
        // "id=? AND " becomes "id=?".
        int index = builder.lastIndexOf(and);
        if (index > 0) {
            builder.delete(index, builder.length());
        }
        selection = builder.toString();
        return selection;
    }

    protected String[] buildSelectionArgs(Map<String, String> queryMap) {
        if (queryMap == null || queryMap.size() == 0) return null;
        // The array is sized to the map, so toArray fills it in values() order rather than
        // allocating a new one.
        String[] selectionArgs = new String[queryMap.size()];
        return queryMap.values().toArray(selectionArgs);
    }

    /**
     * 构造通过id查询的语句
     */
    protected String idSelection() {
        // Yields "id=?", which idSelectionArgs fills with the bean's id.
        return buildEqualsClause(ID);
    }

    /**
     * 构造通过id查询的参数
     */
    protected String[] idSelectionArgs(T bean) {
        return new String[] {
                bean.id
        };
    }
    
    protected String buildEqualsClause(String key) {
        StringBuilder builder = new StringBuilder();
        builder.append(key).append("=?");
        return builder.toString();
    }
    
    @Override
    public List<T> parseResultSet(Cursor cursor) {
        // The list is presized to the row count; rows for which parseCursor returns null are
        // neither dispatched nor added.
        List<T> list = new ArrayList<T>(cursor == null ? 0 : cursor.getCount());
        T bean;
        while (cursor.moveToNext()) {
            bean = parseCursor(cursor);
            if (bean != null) {
                // Posting is asynchronous, so a listener callback may run after this method has
                // already returned the list.
                dispatchFetched(bean);
                list.add(bean);
            }
        }

        return list;
    }

    /**
     * 设置了Listener时，将解析出的数据发送到主线程回调
     * 
     * @param bean
     */
    protected void dispatchFetched(T bean) {
        // Each parsed bean posts its own message, so onComplete fires once per row instead of once
        // per query.
        if (onItemFetchedListener != null) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_ON_COMPLETE;
            msg.obj = bean;
            handler.sendMessage(msg);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // The returned cursor is not closed here; the caller owns it and must close it.
        return mDatabaseObj.rawQuery(sql, selectionArgs);
    }

    /**
     * 判断数据库是否关闭了
     * 
     * @return true:数据库已经关闭了;false:数据库未关闭
     */
    public boolean isDbClosed() {
        // True both before any connection exists and after closeDBCollection has closed it.
        return mDatabaseObj == null || !mDatabaseObj.isOpen();
    }

    /**
     * 由每个子类实现
     * @param bean
     */
    public abstract ContentValues toContentValues(T bean);

    /**
     * 由子类实现，将数据库中的数据转换为java bean
     * @param cursor
     */
    protected abstract T parseCursor(Cursor cursor);
    
}
