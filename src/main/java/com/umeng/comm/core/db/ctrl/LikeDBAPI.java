package com.umeng.comm.core.db.ctrl;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.listeners.Listeners;

import java.util.List;

/**
 * 对赞表操作对应的API
 * 
 */
public interface LikeDBAPI {
	/**
	 * 加载某一条feed的赞列表
	 * 
	 */
	public void loadLikesFromDB(FeedItem feed,
			final Listeners.SimpleFetchListener<List<Like>> listener);

	/**
	 * 删除某一条feed对应的赞列表数据
	 * 
	 * @param feedId
	 */
	public void deleteLikesFromDB(String feedId, String uId);

	/**
	 * 保存某条feed的赞列表到数据库中
	 * 
	 * @param feed
	 */
	public void saveLikesToDB(FeedItem feed);
}
