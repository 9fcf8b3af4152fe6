/*
 * Single shared entry point to the local database: one instance, created when the class loads,
 * holds one implementation per table group and exposes each through a getter, so every caller gets
 * the same implementation objects. cleanDBCache empties every table that ActiveAndroid's Cache has
 * registered.
 */
package com.umeng.comm.core.db.ctrl.impl;

import com.activeandroid.Cache;
import com.activeandroid.TableInfo;
import com.activeandroid.util.Log;
import com.activeandroid.util.SQLiteUtils;
import com.umeng.comm.core.db.ctrl.CommentDBAPI;
import com.umeng.comm.core.db.ctrl.FansDBAPI;
import com.umeng.comm.core.db.ctrl.FeedDBAPI;
import com.umeng.comm.core.db.ctrl.FollowDBAPI;
import com.umeng.comm.core.db.ctrl.LikeDBAPI;
import com.umeng.comm.core.db.ctrl.TopicDBAPI;
import com.umeng.comm.core.db.ctrl.UserDBAPI;

import java.util.Collection;

/**
 * 本地数据库控制类
 * 
 */
public final class DatabaseAPI {

	private UserDBAPI userDBAPI = new UserDBAPIImpl();

	private FeedDBAPI feedDBAPI = new FeedDBAPIImpl();

	private TopicDBAPI topicDBAPI = new TopicDBAPIImpl();

	private FansDBAPI fansDBAPI = new FansDBAPIImpl();

	private LikeDBAPI likeDBAPI = new LikeDBAPIImpl();

	private FollowDBAPI followDBAPI = new FollowDBAPIImpl();

	/**
	 * Held as the concrete type, while getCommentAPI hands it out only as CommentDBAPI.
	 */
	private CommentDBAPIImpl commentDBAPI = new CommentDBAPIImpl();

    private static DatabaseAPI instance = new DatabaseAPI();

    /**
     * Private, so getInstance is the only way in; ActiveAndroid logging is turned off once, when
     * the instance is created.
     */
    private DatabaseAPI() {
        Log.setEnabled(false);
    }

    public static DatabaseAPI getInstance() {
        return instance;
    }

    public UserDBAPI getUserDBAPI() {
        return userDBAPI;
    }

    public FansDBAPI getFansDBAPI() {
        return fansDBAPI;
    }

    public FeedDBAPI getFeedDBAPI() {
        return feedDBAPI;
    }

    public FollowDBAPI getFollowDBAPI() {
        return followDBAPI;
    }

    public TopicDBAPI getTopicDBAPI() {
        return topicDBAPI;
    }

    public LikeDBAPI getLikeDBAPI() {
        return likeDBAPI;
    }

	public CommentDBAPI getCommentAPI() {
		return commentDBAPI;
	}
	
	/**
	 * 清空数据库数据
	 */
	public void cleanDBCache() {
        Collection<TableInfo> tableInfos = Cache.getTableInfos();
		for (TableInfo tableInfo : tableInfos) {
			// DELETE removes rows but keeps each table and its schema, so later saves need no
			// table re-creation.
			String clearCmd = "DELETE FROM " + tableInfo.getTableName();
			SQLiteUtils.execSql(clearCmd);
		}
	}
}
