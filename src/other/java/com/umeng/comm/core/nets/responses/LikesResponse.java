/*
 * Turns a server JSON reply into a list of Like objects. When errCode equals ErrorCode.NO_ERROR it
 * creates the result list, reads the next-page URL, then converts each entry of the "items" array
 * with JsonParseUtils.parseLike.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.nets.uitls.JsonParseUtils;
import com.umeng.comm.core.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析赞相关列表的响应
 * 
 */
public class LikesResponse extends AbsResponse<List<Like>> {

    public LikesResponse(JSONObject json) {
        super(json);
    }

    /**
     * 将"赞"相关列表解析为Like的列表
     */
    @Override
    protected void parseJsonObject() {
        // On an error code this method never assigns result.
        if (errCode != ErrorCode.NO_ERROR) {
            // 服务器返回错误信息
            Log.w(TAG, "### 请求失败 : err_code = " + errCode + ", err_msg = " + errMsg);
            return;
        }
        // result is only created when errCode is 0.
        result = new ArrayList<>();
        // nextPageUrl is read again before the likes are parsed.
        parseNextPageUrl(mJsonObject);
        // parseLikes adds into result, so it must run after the list is created above.
        parseLikes(mJsonObject);

    }

    private void parseLikes(JSONObject jsonObject) {
        JSONArray jsonArrayLikes = jsonObject.optJSONArray("items");
        // 解析Like列表
        if (isValidArray(jsonArrayLikes)) {
            int length = jsonArrayLikes.length();
            JSONObject jsonLikeNode;
            // Each entry's parseLike return is added as it stands, keeping the array's order.
            for (int i = 0; i < length; i++) {
                jsonLikeNode = jsonArrayLikes.optJSONObject(i);
                Like like = JsonParseUtils.parseLike(jsonLikeNode);
                result.add(like);
            }
        }
    }
}
