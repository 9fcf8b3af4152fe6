package com.umeng.comm.core.db.ctrl;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;

import java.util.List;

/**
 * 对评论表操作对应的API
 * 
 */
public interface CommentDBAPI {
	/**
	 * 保存评论列表到DB当中去
	 * 
	 * @param feed
	 */
	public void saveCommentsToDB(FeedItem feed);

	/**
	 * 从数据库中加载一条feed对应的评论列表
	 * 
	 * @param feedId
	 */
	public void loadCommentsFromDB(String feedId,
			final Listeners.SimpleFetchListener<List<Comment>> listener);

	/**
	 * 删除DB当中的某条feed对应的评论列表
	 * 
	 * @param feedId
	 */
	public void deleteCommentsFromDB(String feedId);
}
