package com.umeng.comm.core.db.ctrl;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;

import java.util.List;

/**
 * @Description: 对follow表操作对应的API
 */
public interface FollowDBAPI {
	/**
	 * 为当前用户添加一个follow
	 * 
	 * @param followed
	 */
	public void follow(CommUser followed);

	/**
	 * 为当前用户添加多个follow
	 * 
	 * @param followedUsers
	 */
	public void follow(List<CommUser> followedUsers);

	/**
	 * 为当前用户删掉一个follow
	 * 
	 * @param unfollowed
	 */
	public void unfollow(CommUser unfollowed);

	/**
	 * 查询当前用户的所有follow
	 * 
	 * @param listener
	 */
	public void loadFollowedUsersFromDB(String uid, final Listeners.SimpleFetchListener<List<CommUser>> listener);

	/**
	 * 从本地数据库中查询当前用户是否follow某个用户列表
	 * 
	 * @param followUids
	 *            这个参数一般就传一个用户的ID
	 * @param fetchListener
	 */
	public void isFollowed(String followUids,
			final Listeners.SimpleFetchListener<List<CommUser>> fetchListener);
	
	/**
	 * 统计本地的关注数量
	 * 
	 * @param fetchListener
	 */
	public void queryFollowCount(String uid,
			final Listeners.SimpleFetchListener<Integer> fetchListener);
}
