/*
 * Builds the logged-in CommUser from a login reply and records whether the account was newly
 * registered. It adds admin sub-permissions and stores the access token with its expiry through
 * CommonUtils. result first holds the user already in CommConfig and is replaced once parsing
 * runs.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.nets.uitls.JsonObjectUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求Login API接口返回的Response类
 * 
 */
public class LoginResponse extends AbsResponse<CommUser> {

	public boolean isFirstTimeLogin = true;

	public LoginResponse(JSONObject jsonObject) {
		super(jsonObject);
		result = CommConfig.getConfig().loginedUser;
	}

	@Override
	public void parseJsonObject() {
		result = JsonObjectUtils.jsonToCommUser(mJsonObject);
		// A registered value of 0, or a missing one, counts as a first login.
		isFirstTimeLogin = mJsonObject.optInt("registered") == 0;
		if (result.permisson == CommUser.Permisson.ADMIN
				&& mJsonObject.has("permissions")) { // 解析子权限
			parseSubPermission(result, mJsonObject);
		}
		// 解析access token
		String accessToken = mJsonObject.optString("access_token", "");
		// An absent expire is passed on as -1; an absent or empty token is logged and not saved.
		int expireTime = mJsonObject.optInt("expire",-1);
		if (!accessToken.equals("")) {
			CommonUtils.saveAccessToken(accessToken,expireTime);
		} else {
			Log.e("UM token", "access_token is empty");
		}
	}

	/**
	 * 解析管理员子权限，只有管理员的身份才可以解析
	 * 
	 * @param user
	 * @param jsonObject
	 */
	private void parseSubPermission(CommUser user, JSONObject jsonObject) {
		try {
			// getJSONArray throws when the value is not an array, and the catch then keeps
			// whatever permissions were added before. Names for which convertToEnum returns null
			// are skipped.
			JSONArray array = jsonObject.getJSONArray("permissions");
			for(int i = 0; i < array.length(); i++) {
				Object p = array.get(i);
				if (p != null) {
					CommUser.SubPermission permission = CommUser.SubPermission.convertToEnum(p.toString());
					if (permission != null) {
						user.subPermissions.add(permission);
					}
				}
			}
		} catch (JSONException e) {
		}
	}

}
