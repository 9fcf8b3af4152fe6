package com.umeng.comm.core.db.ctrl;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;

import java.util.List;

/**
 * 操作Feed表对应的API
 * 
 */
public interface FeedDBAPI {

	/**
	 * 保存当前用户的Feed列表到DB
	 * 
	 * @param feedItems
	 */
	public void saveFeedsToDB(List<FeedItem> feedItems);

	/**
	 * 从DB中加载对应的Feed列表
	 * 
	 */
	public void loadFeedsFromDB(final Listeners.SimpleFetchListener<List<FeedItem>> listener);

	/**
	 * 从DB当中加载一个用户对应的Feed列表
	 * 
	 * @param userId
	 * @param listener
	 */
	public void loadFeedsFromDB(String userId,
			final Listeners.SimpleFetchListener<List<FeedItem>> listener);

	/**
	 * 从DB当中删除一个Feed
	 * 
	 * @param feedId
	 */
	public void deleteFeedFromDB(String feedId);

	/**
	 * 删除当前用户所有的Feed数据
	 * 
	 */
	public void deleteAllFeedsFromDB();

	/**
	 * 统计本地Feed的数量
	 * 
	 * @param uid
	 * @param fetchListener
	 */
	public void queryFeedCount(String uid,
			final Listeners.SimpleFetchListener<Integer> fetchListener);
}
