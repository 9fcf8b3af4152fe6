/*
 * Abstract base for responses whose result is a single user. parseUser stores the decoded user in
 * result and also returns it, so subclasses may use either.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.nets.uitls.JsonParseUtils;

import org.json.JSONObject;

/**
 * 获取用户信息
 */
public abstract class UserInfoResponse extends AbsResponse<CommUser> {

	public UserInfoResponse(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * 为json对象生成对应user实体，并赋值给result
	 */
	protected CommUser parseUser(JSONObject jsonObject) {
        result = JsonParseUtils.parseUser(jsonObject);
		return result;
	}

}
