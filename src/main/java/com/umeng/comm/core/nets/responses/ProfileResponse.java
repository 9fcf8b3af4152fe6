/*
 * Decodes a user profile: parseUser fills result with the user, and three counts and a follow flag
 * are read from the same top-level object. Missing counts read as 0 and a missing has_followed
 * reads as false.
 */
package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

/** 获取用户动态信息返回的实体类 */
public class ProfileResponse extends UserInfoResponse {

	public int mFeedsCount;
	public int mFollowedUserCount;
	public int mFansCount;
	public boolean hasFollowed;

	public ProfileResponse(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	public void parseJsonObject() {
		// parseUser already assigns result, so this assignment only repeats it.
		result = parseUser(mJsonObject);
		mFeedsCount = mJsonObject.optInt("feed_count");
		mFollowedUserCount = mJsonObject.optInt("following_count");
		mFansCount = mJsonObject.optInt("fans_count");
		hasFollowed = mJsonObject.optBoolean("has_followed");
	}
}
