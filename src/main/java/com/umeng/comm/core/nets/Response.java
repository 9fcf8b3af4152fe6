/*
 * Base wrapper for a JSON server reply: parseJsonResult first reads the error fields, then lets a
 * subclass read its own data through parseJsonObject.
 */
package com.umeng.comm.core.nets;

import android.os.Bundle;

import com.umeng.comm.core.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  业务层对服务器返回的信息的封装对象.
 */
public class Response {

	public static final int NO_ERROR = 0; // 正常
	protected String tag = getClass().getSimpleName();
	public enum STATUS {
		SUCCESS, FAIL
	}

	/**
	 * Stays -1 when there is no JSON to parse, and becomes NO_ERROR when the reply has no
	 * err_code.
	 */
	public int errCode = -1; // 错误代码. 详情请参考返回的json数据。默认为-1

	public String errMsg = ""; // 错误信息

	public JSONObject mJsonObject;

	public Bundle extraData = new Bundle();

	public Response(JSONObject result) {
		mJsonObject = result;
	}

	protected boolean hasItems(JSONArray array) {
		return array != null && array.length() > 0;
	}

	private void parseError() {
		if (mJsonObject.has("err_code")) {
			// optInt gives 0 if err_code is not numeric, which reads the same as NO_ERROR.
			errCode = mJsonObject.optInt("err_code");
			errMsg = mJsonObject.optString("err_msg");
			Log.w(tag,
					"### 错误信息 : error_code : " + errCode + ", 原因 : " + errMsg);
		} else {
			errCode = NO_ERROR;
		}
	}

	protected void parseJsonObject() {

	}

	public final void parseJsonResult() {
		if (mJsonObject != null) {
			parseError();
			// Runs even when an error code was found, so subclass parsing also sees replies that
			// carry only error fields.
			parseJsonObject();
		}
	}

	@Override
	public String toString() {
		return "UResponse [mJsonObject=" + mJsonObject + ", mErrCode="
				+ errCode + ", mErrMsg=" + errMsg + "]";
	}
	
	

}
