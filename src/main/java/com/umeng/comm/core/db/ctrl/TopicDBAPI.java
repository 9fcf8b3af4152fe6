package com.umeng.comm.core.db.ctrl;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;

import java.util.List;

/**
 * 操作topic表对应的API
 * 
 */
public interface TopicDBAPI {
	/**
	 * 保存推荐话题列表到DB
	 * 
	 * @param list
	 */
	public void saveTopicsToDB(List<Topic> list);

	/**
	 * 保存当前用户关注的话题
	 * 
	 * @param uid
	 * @param list
	 */
	public void saveFollowedTopicsToDB(String uid, List<Topic> list);

	/**
	 * 保存当前用户关注的话题
	 * 
	 * @param uid
	 * @param topic
	 */
	public void saveFollowedTopicToDB(String uid, Topic topic);

	/**
	 * 加载推荐的话题列表
	 * 
	 * @param listener
	 */
	public void loadTopicsFromDB(
			final Listeners.SimpleFetchListener<List<Topic>> listener);

	/**
	 * 加载指定用户关注的话题列表
	 * 
	 * @param uid
	 * @param listener
	 */
	public void loadTopicsFromDB(String uid,
			final Listeners.SimpleFetchListener<List<Topic>> listener);

	/**
	 * 删除一个话题
	 * 
	 * @param topicId 需要删除的话题所对应的Id
	 */
	public void deleteTopicFromDB(String topicId);
}
