/*
 * Wraps a JSON reply. parseJsonResult first reads the shared err_code/err_msg fields and then runs
 * the parseJsonObject hook, which subclasses override to read their own data.
 */
package com.umeng.comm.core.nets;

import android.os.Bundle;

import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求返回结果
 * 
 */
public class Response {
    
    public static final int NO_ERROR = 0;
    /**
     * Starts as NO_NETWORK, so a Response built with null JSON, or never parsed, still reports a
     * network failure.
     */
    public int errCode = ErrorCode.NO_NETWORK;
    public String errMsg = "";
    public Bundle extraData = new Bundle(); // 格外的数据
    public JSONObject mJsonObject;// JSON类型的返回结果
    protected String logTag = getClass().getSimpleName();
    
    public static enum ResponseStatus {
        SUCCESS, FAIL
    }

    public Response(JSONObject json) {
        mJsonObject = json;
    }

    protected boolean isArrayValid(JSONArray array) {
        return array != null && array.length() > 0;
    }

    /**
     * 解析通用部分
     */
    private void parseError() {
        // A reply without err_code counts as success; with it, errCode and errMsg come from the
        // JSON and a warning is logged.
        if (mJsonObject.has("err_code")) {
            errCode = mJsonObject.optInt("err_code");
            errMsg = mJsonObject.optString("err_msg");
            Log.w(logTag, "### 错误信息 : error_code : " + errCode + ", 原因 : " + errMsg);
        } else {
            errCode = ErrorCode.NO_ERROR;
        }
    }

    /**
     * 子类重写此方法来解析
     */
    protected void parseJsonObject() {
    }

    /**
     * 解析返回结果。请尽量不要override此方法，需要实现私有解析方法的请重写<code>parseJsonObject()</code>。
     */
    public final void parseJsonResult() {
        // Errors are parsed before the hook so a subclass can check errCode inside
        // parseJsonObject; with null JSON neither step runs.
        if (mJsonObject != null) {
            parseError();
            parseJsonObject();
        }
    }

    @Override
    public String toString() {
        return "UResponse [mJsonObject=" + mJsonObject + ", mErrCode=" + errCode
                + ", mErrMsg=" + errMsg + "]";
    }
}
