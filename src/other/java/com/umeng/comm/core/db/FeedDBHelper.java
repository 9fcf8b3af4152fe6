/*
 * Stores feeds in the "feed" table together with everything attached to them, and rebuilds
 * complete feed objects when reading. insertFeed writes the creator, the @-mentioned users and
 * their feed_user rows, topics and their feed_topic rows, comments, likes and images into their
 * own tables; for a forward it first stores the original feed recursively; the feed row itself is
 * written last. parseResultSet reads each row by fixed column position and loads its images,
 * resolves a forward's original feed with a nested query, then fills creator, likes, comments,
 * topics and @-friends before passing the feed to dispatchFetched. delete removes comments, likes
 * and relation rows of every matching feed before removing the feed rows. The shared instance and
 * the image helper are static and created together in getInstance.
 */
package com.umeng.comm.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ForwardFeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.db.relation.RelationQuery;
import com.umeng.comm.core.db.relation.TopicRelation;
import com.umeng.comm.core.db.relation.UserRelation;
import com.umeng.comm.core.db.cmd.DeleteCommand;
import com.umeng.comm.core.db.cmd.InsertCommand;
import com.umeng.comm.core.db.cmd.QueryCommand;
import com.umeng.comm.core.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FeedDBHelper extends AbsDBHelper {
    protected static volatile FeedDBHelper instance = null;
    /**
     * Shared by every FeedDBHelper object, including ones made through the protected constructor,
     * but assigned only inside getInstance; queryImages and insertImages therefore need
     * getInstance to have run first.
     */
    protected static FeedImagesDBHelper imageDBHelper = null;
    /**
     * Fixed positions read by createFromCursor; they must match the column order of the rows the
     * base query returns. Positions 1 and 4 are not read by this class.
     */
    private static final int ID_INDEX = 0; 
    private static final int TEXT_INDEX = 2; 
    private static final int NEXT_PAGE_INDEX = 3; 
    private static final int PUBLISH_TIME_INDEX = 5;
    private static final int LOCATION_INDEX = 6;
    private static final int ORIGIN_ID_INDEX = 7;
    private static final int CREATOR_ID_INDEX = 8;
    private static final int STATUS_INDEX = 9;
    private static final int TYPE_INDEX = 10;
    private static final int LIKE_COUNT_INDEX = 11;
    private static final int CUSTOM_FIELD_INDEX = 12;
    private static final int COMMENT_COUNT_INDEX = 13;
    
    private FeedDBHelper(Context context) {
        super(context);
        this.tableName = "feed";
    }
    
    /**
     * Keeps the same column mapping and relation handling but points it at the given table name.
     */
    protected FeedDBHelper(Context context, String tableName) {
        super(context);
        this.tableName = tableName;
    }
    
    /**
     * As with the other helpers, only the first caller's context is kept.
     */
    public static FeedDBHelper getInstance(Context context) {
        if(FeedDBHelper.instance == null)
            synchronized (FeedDBHelper.class) {
                 if(FeedDBHelper.instance == null) {
                     // The image helper is set first, so whoever sees the instance sees it too.
                     FeedDBHelper.imageDBHelper = new FeedImagesDBHelper(context);
                     FeedDBHelper.instance = new FeedDBHelper(context);
                 }
            }
        
        return FeedDBHelper.instance;
    }

    /**
     * A feed without an id is rejected up front because every related row is keyed by feed.id.
     * Related records are stored before the feed row, and the return value reflects only that
     * final row. For a forward, the original goes through the same method, so a chain of forwards
     * is stored all the way down, each one checked for an id.
     */
    public boolean insertFeed(FeedItem feed) {
        if(feed == null || TextUtils.isEmpty(feed.id)) {
            Log.e("", " 无效插入feed.");
            return false;
        }
        
        // 插入creator
        insertUser(feed.creator);
        // 插入@的好友
        insertAtFriends(feed);
        // 插入话题
        insertTopics(feed.topics, feed.id);
        // 插入评论
        insertComments(feed.comments);
        // 插入赞
        insertLikes(feed.likes, feed.id);
        // 插入图片
        insertImages(feed);
        //这条微博也是转发的
        if(feed instanceof ForwardFeedItem) {
            ForwardFeedItem forward = (ForwardFeedItem) feed;
            insertFeed(forward.forwardItem);
        }
        // super.insert is needed here: insert is overridden to call insertFeed, so calling
        // this.insert would recurse forever.
        return super.insert(feed);
    }
    
    @Override
    public boolean delete(Map queries) {
        // The relation deletes below walk atFriends and topics of these read feeds, so only
        // relations present on them are removed.
        List<FeedItem>feeds = this.query(queries, null);
        if(feeds == null || feeds.size() == 0) 
            return false;
        
        // 删除评论
        // 删除赞
        // 删除@的好友关系
        // 删除话题关系
        for(FeedItem feed : feeds) {
            this.deleteComments(feed.id);
            this.deleteLikes(feed.id);
            this.deleteAtFriendRelations(feed);
            this.deleteTopicRelations(feed);
        }
        
        return super.delete(queries);
    }

    @Override
    public List<FeedItem> parseResultSet(Cursor cursor) {
        long time = System.currentTimeMillis();
        List<FeedItem> feeds = new ArrayList<FeedItem>(cursor == null?0:cursor.getCount());
        FeedItem feed = null;
        while(cursor != null && cursor.moveToNext()) {
            feed = createFromCursor(cursor);
            if(feed != null) {
                // The forward is resolved before its own relations are filled; the nested lookup
                // replaces the placeholder that holds only the original's id.
                if(feed instanceof ForwardFeedItem) {
                    fillForwardItem((ForwardFeedItem) feed);
                }
                // 填充creator,likes,comments,topics,atFriends字段
                fillRelations(feed);
                dispatchFetched(feed);
                feeds.add(feed);
            }
        }
        Log.d(this.tag, "解析feed 耗时 : " + (System.currentTimeMillis() - time) + "ms");
        return feeds;
    }

    /**
     * The concrete type comes from origin_feed_id: a non-empty value builds a ForwardFeedItem
     * around that id, while an empty or null one builds a plain FeedItem, matching the "" that
     * buildContentValues writes for non-forwards. Any exception returns null, which parseResultSet
     * skips.
     */
    protected FeedItem createFromCursor(Cursor cursor) {
        FeedItem feed = null;
        try {
            String forwardId = cursor.getString(ORIGIN_ID_INDEX);
            if(!TextUtils.isEmpty(forwardId)) {
                feed = new ForwardFeedItem(forwardId);
            } else {
                feed = new FeedItem();
            }
            feed.id = cursor.getString(ID_INDEX);
            // 这里只读取creator的id，其余字段在fillCreator中填充
            feed.creator.id = cursor.getString(CREATOR_ID_INDEX);
            feed.text = cursor.getString(TEXT_INDEX);
            feed.nextPageUrl = cursor.getString(NEXT_PAGE_INDEX);
            // Images live in their own table and are fetched by feed id for each row.
            feed.imageUrls = queryImages(feed.id);
            feed.publishTime = cursor.getString(PUBLISH_TIME_INDEX);
            feed.locationAddr = cursor.getString(LOCATION_INDEX);
            feed.status = cursor.getInt(STATUS_INDEX);
            feed.type = cursor.getInt(TYPE_INDEX);
            feed.likeCount = cursor.getInt(LIKE_COUNT_INDEX);
            feed.customField = cursor.getString(CUSTOM_FIELD_INDEX);
            feed.commentCount = cursor.getInt(COMMENT_COUNT_INDEX);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        return feed;
    }
    
    /**
     * 查询FeedItem的image field
     */
    private List<ImageItem> queryImages(String feedId) {
        // The lookup runs synchronously on the calling thread and matches on feed_id, which
        // insertImages fills from the feed id.
        QueryCommand queryCmd = new QueryCommand<ImageItem>(imageDBHelper);
        queryCmd.addParam("feed_id", feedId);
        return (List<ImageItem>) queryCmd.executeSync();
    }
    
    /**
     * If the original feed is not in the table, forwardItem keeps the object created from
     * origin_feed_id, with little more than its id.
     */
    private void fillForwardItem(ForwardFeedItem feed) {
        Map<String, String> queries = new HashMap<String, String>(1);
        queries.put("id", feed.forwardItem.id);
        List<FeedItem> forwardFeeds = query(queries, null);
        if(forwardFeeds != null && forwardFeeds.size() > 0) {
            feed.forwardItem = forwardFeeds.get(0);
        }
    }
    
    /**
     * Every row is tagged with the id of the user logged in at write time, so a logged-in user
     * must be set in CommConfig before feeds are stored.
     */
    public ContentValues buildContentValues(FeedItem bean) {
        String currentOwnerId = CommConfig.getConfig().loginedUser.id;
        ContentValues values = new ContentValues();
        values.put("id", bean.id);
        values.put("owner_user_id", currentOwnerId);
        values.put("text", bean.text);
        values.put("next_page", bean.nextPageUrl);
        values.put("creator_id", bean.creator.id);
        values.put("create_time", bean.publishTime);
        values.put("loc_addr", bean.locationAddr);
        // 转发微博
        if (bean instanceof ForwardFeedItem) {
            ForwardFeedItem forward = (ForwardFeedItem) bean;
            values.put("origin_feed_id", forward.forwardItem.id);
        } else {
            // An empty string rather than null, so reading the row back yields a plain FeedItem.
            values.put("origin_feed_id", "");
        }
        values.put("status", bean.status);
        values.put("type", bean.type);
        values.put("like_count", bean.likeCount);
        values.put("customField", bean.customField);
        values.put("comment_count", bean.commentCount);
        return values;
    }

    /**
     * Deleting the feed's existing images before inserting makes this a replace: storing the same
     * feed twice leaves exactly its current image list and no duplicates. imageUrls must not be
     * null, since it is iterated unconditionally.
     */
    private void insertImages(FeedItem feed) {
        for(ImageItem image : feed.imageUrls) {
            // An ImageItem's id field carries the owning feed's id; FeedImagesDBHelper writes it
            // to feed_id.
            image.id = feed.id;
        }
        InsertCommand<ImageItem> insert = null;
        // 插入图片之前，先把feeddb原有的image删除
        Map<String, String> queries = new HashMap<String,String>();
        queries.put("feed_id", feed.id);
        DeleteCommand<ImageItem> deleteCmd = new DeleteCommand<ImageItem>(imageDBHelper, queries);
        deleteCmd.executeSync();
        
        insert = new InsertCommand<ImageItem>(imageDBHelper, feed.imageUrls);
        insert.executeSync();
    }

    /**
     * 插入@的好友
     * @param feed
     */
    private void insertAtFriends(FeedItem feed) {
        // The mentioned users are stored in the user table first, then one feed_user row is
        // written per user, pairing feed.id with that user's id.
        List<CommUser> ls = feed.atFriends;
        if (ls == null || ls.size() == 0)
            return;
        
        UserDBHelper dbHelper = UserDBHelper.getInstance(context);
        dbHelper.insert(ls);
        
        DbHelper relationDBHelper = DbHelperFactory.getFeedUserDbHelper(context);
        for(CommUser item : ls) {
            relationDBHelper.insert(new RelationDBHelper.RelativeKeyPair(feed.id, item.id));
        }
    }

    /**
     * 插入评论
     * @param ls
     */
    private void insertComments(List<Comment> ls) {
        if(ls == null || ls.size() == 0) return;
        AbsDBHelper<Comment> commentDBHelper = CommentDBHelper.getInstance(context);
        commentDBHelper.insert(ls);
    }
    
    /**
     * 插入赞
     * @param ls
     * @param feedId
     */
    private void insertLikes(List<Like>ls, String feedId) {
        if(ls == null ||ls.size() == 0 ) return;
        for(Like like : ls) {
            // The feed id on each like is overwritten so that every like row points back to the
            // feed being stored.
            like.feedId = feedId;
        }
        AbsDBHelper likeDBHelper = LikeDBHelper.getInstance(context);
        likeDBHelper.insert(ls);
    }
    
    /**
     * 插入用户
     */
    private void insertUser(CommUser user) {
        AbsDBHelper userDBHelper = UserDBHelper.getInstance(context);
        userDBHelper.insert(user);
    }

    /**
     * 插入话题
     */
    private void insertTopics(List<Topic> ls, String feedId) {
        if(ls == null || ls.size() == 0) return;
        TopicDBHelper topicDBHelper = TopicDBHelper.getInstance(context);
        topicDBHelper.insert(ls);
        
        // The same table and column names are used by deleteTopicRelations, so relations written
        // here can be found there.
        RelationDBHelper relationDBHelper = RelationDBHelper.newInstance(context, "feed_topic", "feed_id", "topic_id");
        for(Topic topic : ls) {
            // 插入feedid,topicid 关系到 feed_topic
            RelationDBHelper.RelativeKeyPair keyPair = new RelationDBHelper.RelativeKeyPair(feedId, topic.id);
            relationDBHelper.insert(keyPair);
        }
    }
    
    /**
     * 删除评论
     * @param feedId
     */
    private void deleteComments(String feedId) {
        AbsDBHelper commentDBHelper = CommentDBHelper.getInstance(context);
        Map<String, String> queries = new HashMap<String, String>(1);
        queries.put("feed_id",feedId);
        commentDBHelper.delete(queries);
    }
    
    /**
     * 删除@好友关系
     */
    private void deleteAtFriendRelations(FeedItem feed){
        // One map is reused: feed_id stays fixed and user_id is overwritten on each pass, so each
        // delete targets a single pair. Example: feed f with friends u1 and u2 deletes (f, u1) and
        // then (f, u2).
        Map<String, String> queries = new HashMap<String, String>(1);
        RelationDBHelper relationDBHelper = RelationDBHelper.newInstance(context, "feed_user", "feed_id", "user_id");
        queries.put("feed_id", feed.id);
        for(CommUser user : feed.atFriends) {
            queries.put("user_id", user.id);
            relationDBHelper.delete(queries);
        }
    }
    
    /**
     * 删除话题关系
     * @param feed
     */
    private void deleteTopicRelations(FeedItem feed) {
        // Same pattern as the @-friend removal, one (feed_id, topic_id) pair per topic on the
        // feed.
        Map<String, String> queries = new HashMap<String, String>(1);
        RelationDBHelper relationDBHelper = RelationDBHelper.newInstance(context, "feed_topic", "feed_id", "topic_id");
        queries.put("feed_id", feed.id);
        for(Topic topic : feed.topics) {
            queries.put("topic_id", topic.id);
            relationDBHelper.delete(queries);
        }
    }
    
    /**
     * 删除赞关系
     * @param feedId
     */
    private void deleteLikes(String feedId) {
        // LikeDBHelper.delete reads the matching likes first and returns false, deleting nothing,
        // when the feed has none.
        LikeDBHelper likeDBHelper = LikeDBHelper.getInstance(context);
        Map<String, String> queries = new HashMap<String, String>();
        queries.put("feed_id", feedId);
        likeDBHelper.delete(queries);
    }

    /**
     * 填充创建者，赞，评论，话题，@好友字段
     * @param feed
     */
    private void fillRelations(FeedItem feed) {
        //填充creator
        this.fillCreator(feed);
        // 填充赞
        this.fillLikes(feed);
        // 填充评论
        this.fillComments(feed);
        // 填充话题
        this.fillTopics(feed);
        // 填充@好友
       this.fillAtFriends(feed);
    }
    
    /**
     * 填充@好友字段
     * @param feed
     */
    private void fillAtFriends(FeedItem feed) {
        // addAll appends to whatever list the feed already holds, whereas likes and comments are
        // replaced by assignment.
        RelationQuery relation = new UserRelation();
        relation.addParam("feed_id", feed.id);
        feed.atFriends.addAll(relation.query(context));
    }
    
    /**
     * 填充赞字段
     * @param feed
     */
    private void fillLikes(FeedItem feed) {
        Map<String, String>queries = new HashMap<String, String>(1);
        queries.put("feed_id", feed.id);
        // The likes come back with their creators already filled by LikeDBHelper.query.
        feed.likes  = LikeDBHelper.getInstance(context).query(queries, null);
    }
    
    /**
     * Replaces the id-only creator set in createFromCursor with the stored user; if no user row
     * matches, the placeholder with only the id stays.
     */
    private void fillCreator(FeedItem feed) {
        Map<String, String> queries = new HashMap<String, String>();
        queries.put("id", feed.creator.id);
        List<CommUser> users = UserDBHelper.getInstance(context).query(queries, null);
        if(users != null && users.size() > 0) {
            feed.creator = users.get(0);
        }
    }
    
    private void fillComments(FeedItem feed) {
        Map<String, String>queries = new HashMap<String, String>(1);
        queries.put("feed_id", feed.id);
        // CommentDBHelper.query fills each comment's creator and reply user before they reach the
        // feed.
        feed.comments = CommentDBHelper.getInstance(context).query(queries, null);
    }
    
    /**
     * 填充话题字段
     * @param feed
     */
    private void fillTopics(FeedItem feed) {
        RelationQuery relation = new TopicRelation();
        relation.addParam("feed_id", feed.id);
        feed.topics.addAll(relation.query(context));
    }

    @Override
    protected BaseBean parseCursor(Cursor cursor) {
        return createFromCursor(cursor);
    }

    @Override
    public ContentValues toContentValues(BaseBean bean) {
        return buildContentValues((FeedItem)bean);
    }

    @Override
    public boolean insert(BaseBean bean) {
        // Redirecting here makes generic inserts store the whole feed graph, not just the feed
        // row.
        return insertFeed((FeedItem)bean);
    }
    
}
