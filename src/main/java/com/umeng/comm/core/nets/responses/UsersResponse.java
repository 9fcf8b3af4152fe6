/*
 * Reuses the paging and list handling of FansResponse and extends only per-user parsing: each
 * user's extraData bundle gets the server's fan_count, post_count and is_focused values.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;

import org.json.JSONObject;

/**
 * 请求用户列表返回的实体类，每个用户附带粉丝数、消息数和是否已关注
 */

public class UsersResponse extends FansResponse {


	public UsersResponse(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected CommUser parseUser(JSONObject jsonItem) {
		CommUser user = super.parseUser(jsonItem);
		// Missing numbers read as 0 and a missing is_focused reads as false. The bundle keys
		// "fans_count" and "feed_count" differ from the JSON keys they come from.
		int fansCount = jsonItem.optInt("fan_count");
		// fans count
		user.extraData.putInt("fans_count", fansCount);
		int feedCount = jsonItem.optInt("post_count");
		// feed count
		user.extraData.putInt("feed_count", feedCount);
		boolean isFocused = jsonItem.optBoolean("is_focused");
		// is followed
		user.extraData.putBoolean("is_focused", isFocused);
		return user;
	}

}
