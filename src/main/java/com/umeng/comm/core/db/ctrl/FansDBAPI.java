package com.umeng.comm.core.db.ctrl;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;

import java.util.List;

/**
 * 操作粉丝表对应的API
 * 
 */
public interface FansDBAPI {

	/**
	 * 保存某人的一个粉丝到数据库中
	 * 
	 * @param fansId
	 * @param user
	 */
	public void saveFansToDB(String fansId, CommUser user);

	/**
	 * 保存某人的粉丝列表到数据库中
	 * 
	 * @param fansId
	 * @param users
	 */
	public void saveFansToDB(String fansId, List<CommUser> users);

	/**
	 * 从数据库中加载某人的粉丝列表
	 * 
	 * @param fansId
	 */
	public void loadFansFromDB(String fansId, final Listeners.SimpleFetchListener<List<CommUser>> listener);

	/**
	 * 删除掉数据库中某人的粉丝列表
	 * 
	 * @param fansId
	 */
	public void deleteFansFromDB(String fansId);

	/**
	 * 统计本地的粉丝数量
	 * 
	 * @param fansId
	 * @param fetchListener
	 */
	public void queryFansCount(String fansId,
			final Listeners.SimpleFetchListener<Integer> fetchListener);
}
