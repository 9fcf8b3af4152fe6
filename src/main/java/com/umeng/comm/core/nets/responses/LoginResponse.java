/*
 * Decodes the logged-in user into result and records whether this login created the account. Until
 * parsing, result holds the configured loginedUser and isFirstTimeLogin is true.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.nets.uitls.JsonParseUtils;

import org.json.JSONObject;

/**
 * 登录 返回的事件是属于 {@link LoginResponse }
 * */
public class LoginResponse extends AbsResponse<CommUser> {
	public boolean isFirstTimeLogin;

	public LoginResponse(JSONObject jsonObject) {
		super(jsonObject);
		this.isFirstTimeLogin = true;
		result = CommConfig.getConfig().loginedUser;
	}

	@Override
	public void parseJsonObject() {
		result = JsonParseUtils.parseUser(mJsonObject);
        //是否第一次登录
		isFirstTimeLogin = mJsonObject.optInt("registered") == 0;
	}

}
