package com.umeng.comm.core.db.ctrl;

import com.umeng.comm.core.beans.CommUser;

/**
 * 操作用户表对应的API
 * 
 */
public interface UserDBAPI {
	/**
	 * 保存用户基本信息到DB中
	 * 
	 * @param userInfo
	 */
	void saveUserInfoToDB(CommUser userInfo);

	/**
	 * 删除本地数据库中的用户信息
	 * 
	 * @param user
	 */
	void deleteUserFromDB(CommUser user);
}
